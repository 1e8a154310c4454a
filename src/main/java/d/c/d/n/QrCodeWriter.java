/*
 * Encodes a non-empty string as a QR code with ZXing's Encoder and draws the module grid into a
 * BitMatrix at least as large as requested. encode checks the arguments and reads the optional
 * hints for the error-correction level (default L) and the quiet-zone margin (default 4 modules).
 * It passes the whole hint map on to Encoder.encode. renderResult then scales each dark module
 * into a square block and centres the code.
 */
package d.c.d.n;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer
{
	@Override
	public BitMatrix encode(String contents, BarcodeFormat barcodeFormat, int width, int height) throws WriterException {
		// Passing null hints makes the full overload keep its defaults of level L and a margin of
		// 4.
		return encode(contents, barcodeFormat, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat barcodeFormat, int width, int height, Map<EncodeHintType, ?> map) throws WriterException {
		if (contents.isEmpty()) {
			throw new IllegalArgumentException("Found empty contents");
		} else if (barcodeFormat != BarcodeFormat.QR_CODE) {
			throw new IllegalArgumentException("Can only encode QR_CODE, but got " + barcodeFormat);
		} else if (width < 0 || height < 0) {
			// Zero is allowed for either dimension, because renderResult raises each one to the
			// padded code size.
			throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
		} else {
			ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
			int margin = 4;
			if (map != null) {
				EncodeHintType encodeHintType = EncodeHintType.ERROR_CORRECTION;
				if (map.containsKey(encodeHintType)) {
					// The hint is turned into text and matched by enum constant name, so both "M"
					// and ErrorCorrectionLevel.M work; an unknown name makes valueOf throw
					// IllegalArgumentException.
					errorCorrectionLevel = ErrorCorrectionLevel.valueOf(map.get(encodeHintType).toString());
				}
				EncodeHintType encodeHintType2 = EncodeHintType.MARGIN;
				if (map.containsKey(encodeHintType2)) {
					// The value's text must parse as an int, otherwise NumberFormatException is
					// thrown.
					margin = Integer.parseInt(map.get(encodeHintType2).toString());
				}
			}
			return renderResult(Encoder.encode(contents, errorCorrectionLevel, map), width, height, margin);
		}
	}

	private static BitMatrix renderResult(QRCode qrCode, int width, int height, int margin) {
		ByteMatrix matrix = qrCode.getMatrix();
		if (matrix == null) {
			throw new IllegalStateException();
		}
		int matrixWidth = matrix.getWidth();
		int matrixHeight = matrix.getHeight();
		// The margin is added on both sides, so a 21-module code with margin 4 gives 29.
		int paddedWidth = (margin << 1) + matrixWidth;
		int paddedHeight = (margin << 1) + matrixHeight;
		int outputWidth = Math.max(width, paddedWidth);
		int outputHeight = Math.max(height, paddedHeight);
		// scale every module by the same whole factor and center the code in the output
		int scale = Math.min(outputWidth / paddedWidth, outputHeight / paddedHeight);
		// Example: a 100x100 request with a padded size of 29 gives scale 100/29 = 3, a code span
		// of 63 and leftPadding (100-63)/2 = 18, so the visible border is whatever space is left
		// over, not exactly margin*scale.
		int leftPadding = (outputWidth - (matrixWidth * scale)) / 2;
		int topPadding = (outputHeight - (matrixHeight * scale)) / 2;
		BitMatrix bitMatrix = new BitMatrix(outputWidth, outputHeight);
		int outputY = topPadding;
		int inputY = 0;
		while (inputY < matrixHeight) {
			int outputX = leftPadding;
			for (int inputX = 0; inputX < matrixWidth; inputX++) {
				// BitMatrix starts all clear, so only modules equal to 1 are set and everything
				// else stays light.
				if (matrix.get(inputX, inputY) == 1) {
					bitMatrix.setRegion(outputX, outputY, scale, scale);
				}
				outputX += scale;
			}
			outputY += scale;
			inputY++;
		}
		return bitMatrix;
	}
}
