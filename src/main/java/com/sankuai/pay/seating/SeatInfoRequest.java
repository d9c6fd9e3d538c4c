/*
 * Loads the seat map for one show and date by posting to "/v5/show/seats.json" with the fixed
 * channel parameters. After the base class converts the data, handleSeats trims each section. It
 * removes leading empty rows and the blank seat columns that every row shares on the left, and
 * lowers the section's column count to match.
 */
package com.sankuai.pay.seating;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.sankuai.model.RequestUtils;
import com.sankuai.pay.seating.bean.Row;
import com.sankuai.pay.seating.bean.Seat;
import com.sankuai.pay.seating.bean.SeatInfo;
import com.sankuai.pay.seating.bean.Section;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class SeatInfoRequest extends SeatBaseRequest<SeatInfo> {

	public SeatInfoRequest(long showId, String dt) {
		params.add(new BasicNameValuePair("showId", String.valueOf(showId)));
		params.add(new BasicNameValuePair("dt", dt));
	}

	@Override
	protected HttpUriRequest genHttpRequest() {
		return RequestUtils.buildFormEntityRequest(getUrl("/v5/show/seats.json"), new ArrayList<>(
				addMaoyanParams(params)));
	}

	@Override
	protected SeatInfo convertDataElement(JsonElement data) {
		SeatInfo bean = super.convertDataElement(data);

		// 挤掉前面的空格
		handleSeats(bean);

		return bean;
	}

	/**
	 * 去掉各排前面共有的空座位，并去掉开头的空排，同时更新列数
	 */
	private void handleSeats(SeatInfo bean) {
		List<Section> sections = bean.getSection();
		if (sections == null) {
			return;
		}

		for (Section section : sections) {
			// Holds the smallest index, over all non-empty rows, of the last blank seat before the
			// first real seat. MAX_VALUE means no row has set it yet; -1 means some row starts
			// with a real seat.
			int emptyCount = Integer.MAX_VALUE; // 前面空格的最小下标
			List<Row> rows = section.getSeats();
			Iterator<Row> iterRows = rows.iterator();
			boolean isFirst = true;
			while (iterRows.hasNext()) {
				Row row = iterRows.next();
				List<Seat> columns = row.getColumns();
				if (columns != null && !columns.isEmpty()) {
					isFirst = false;
					int tem = -1;
					int seatCount = columns.size();
					for (int i = 0; i < seatCount; i++) {
						Seat seat = columns.get(i);
						String st = seat.getSt();
						// A seat counts as blank when its status is null, empty or "E". tem ends
						// at the index of the last blank before the first real seat.
						if (TextUtils.isEmpty(st) || st.equals("E")) {
							tem = i;
						} else {
							break;
						}
					}
					// This row starts with a real seat, so nothing in this section can be trimmed.
					// break stops the row scan, leaving later empty rows in place.
					if (tem == -1) {
						emptyCount = -1;
						break;
					}
					if (tem >= 0 && tem < emptyCount) {
						emptyCount = tem;
					}
				} else {
					// 如果在第一排出现，就处理掉
					if (isFirst) {
						// Only empty rows before the first non-empty row are removed; empty rows
						// further down stay as gaps.
						iterRows.remove();
					}
				}
			}

			// Example: one row has blanks at 0..2 and another at 0..1, giving emptyCount 1. Two
			// seats are then cut from the front of every non-empty row, and cols drops by 2.
			if (emptyCount >= 0 && emptyCount != Integer.MAX_VALUE) {
				// 更新列数
				section.setCols(section.getCols() - (emptyCount + 1));

				int csize = section.getSeats().size();
				for (int i = 0; i < csize; i++) {
					Row r = section.getSeats().get(i);
					List<Seat> columns = r.getColumns();
					if (columns == null || columns.isEmpty()) {
						continue;
					}
					Iterator<Seat> iterSeats = columns.iterator();
					int num = 0;
					while (iterSeats.hasNext()) {
						iterSeats.next();
						// Removes exactly emptyCount + 1 seats from the front of the row, then
						// stops.
						if (num <= emptyCount) {
							iterSeats.remove();
							num++;
						} else {
							break;
						}
					}
				}
			}
		}
	}

}
