/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a bit matrix, each set module
 * becomes the given ARGB color, and the pixels are copied into an ARGB_8888 bitmap. The short
 * overload uses opaque black.
 */
package com.sankuai.meituan.common.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeFactory {

    public static Bitmap get(String content, int width, int height, int color) throws Exception {
    	int codeWidth = width;
    	int codeHeight = height;
    	
    	QRCodeWriter qQRCodeWriter = new QRCodeWriter();
    	BitMatrix matrix = qQRCodeWriter.encode(content, BarcodeFormat.QR_CODE, codeWidth, codeHeight);
    	// The matrix can be larger than requested when the code needs more modules, so the bitmap
    	// takes its real size.
    	codeWidth = matrix.getWidth();
    	codeHeight= matrix.getHeight();
    	
    	int[] qPixels = new int[codeWidth*codeHeight];
    	for (int y=0;y<codeHeight;y++) {
			// Row-major indexing: with a width of 200, pixel (3, 2) lands at index 403.
			int offset = y*codeWidth;
			for (int x=0;x<codeWidth;x++){
				// unset modules stay transparent
				qPixels[offset+x] = matrix.get(x, y) ? color : 0;
			}
		}
    	
    	Bitmap qBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
    	qBitmap.setPixels(qPixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
    	return qBitmap;
    }

    public static Bitmap get(String content, int width, int height) throws Exception {
    	// Alpha byte FF with zero color channels gives opaque black.
    	return get(content, width, height, 0xFF000000);
    }

}
