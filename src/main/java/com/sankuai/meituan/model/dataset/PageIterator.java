/*
 * Pages through DataSet.list by writing "offset" and "limit" into one shared Request before each
 * call. The position advances by the size of each page. Iteration ends on an empty page or a short
 * page. The refresh flag forces NET reads, and otherwise UNSPECIFIED lets the DataSet choose.
 */
package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.CollectionUtils;
import com.sankuai.meituan.model.message.ContentObserver;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 分页迭代器
 */

public class PageIterator<T> implements Iterator<List<T>> {

	public static final String START = "offset";
	public static final String LIMIT = "limit";
	protected boolean hasNext;
	/**
	 * Server offset for the next page, the sum of the page sizes returned so far.
	 */
	protected int start;
	/**
	 * Despite its name, this is the page size sent as "limit", 25 by default.
	 */
	protected int offset;
	protected final DataSet<T> dataSet;
	protected final Request request;
	protected boolean refresh;
	protected final ContentObserver observer;

	public static class NoSuchPageException extends RuntimeException {
	}

	public PageIterator(Request request, DataSet<T> dataSet, boolean refresh, ContentObserver observer) {
		hasNext = true;
		this.offset = 25;
		start = 0;
		this.dataSet = dataSet;
		this.request = request;
		this.refresh = refresh;
		this.observer = observer;
	}

	public PageIterator(Request request, DataSet<T> dataSet, ContentObserver observer) {
		this(request, dataSet, false, observer);
	}

	/**
	 * 设定需要读取的数据数量
	 * 
	 * @param offset
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext() {
		return hasNext;
	}

	/**
	 * @see java.util.Iterator#next()
	 */
	@Override
	public List<T> next() {
		// Example with limit 25: a first page of 25 moves start to 25 and keeps hasNext. A second
		// page of 10 moves start to 35 and ends iteration.
		if (!hasNext())
			throw new IllegalStateException("Doesn't have next");

		request.set(START, start);
		request.set(LIMIT, offset);

		try {
			List<T> data = dataSet.list(request, refresh ? DataSet.Origin.NET : DataSet.Origin.UNSPECIFIED, observer);
			if (CollectionUtils.isEmpty(data))
				hasNext = false;
			else {
				start += data.size();
				if (data.size() < offset)
					hasNext = false;
			}
			return data;
		} catch (IOException e) {
			NoSuchPageException noSuchPageException = new NoSuchPageException();
			noSuchPageException.initCause(e);
			throw noSuchPageException;
		}
	}

	/**
	 * 从指定的start位置读取下一页
	 */
	public Collection<T> next(int start) throws Exception {
		// Reads from the given offset without moving this.start. It returns null once iteration
		// has ended, and it lets exceptions from list propagate unwrapped.
		List<T> data = null;

		if (hasNext()) {
			request.set(START, start);
			request.set(LIMIT, offset);

			data = dataSet.list(request, refresh ? DataSet.Origin.NET : DataSet.Origin.UNSPECIFIED, observer);

			hasNext = !CollectionUtils.isEmpty(data) && data.size() >= offset;

		}
		return data;
	}

	/**
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * 打断网络请求
	 */

	public void abort() {
		// Aborts the HTTP request cached in the shared Request, generating it first if none exists
		// yet.
		request.abort();
	}

}
