/*
 * Turns a bitmap into positioned words in three passes. The first upscales the image so its short
 * side is at least 736 and runs the detector once. The second measures every box and groups the
 * boxes into batches of six that share one padded input width. The third crops, normalises and
 * decodes each box, then filters by confidence. Progress goes to the callback as a detecting
 * signal, then as a recognizing count after each line; results are kept by box index, so the
 * returned words follow the detector's box order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.github.jallevo.voclet.data.ai.ocr.NcnnNet;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

/**
 * Two-stage OCR: the detector net finds text boxes, each box is warped upright, scaled to a fixed
 * height and read by the recognizer net with greedy decoding over the dictionary (index 0 is the
 * blank class).
 */
public final class OcrRecognizer implements Closeable {

	public static final OcrRecognizerCompanion Companion = new OcrRecognizerCompanion();

	/** Height the recognizer input is scaled to. */
	private static final int IMG_HEIGHT = 48;
	/** Short side below which the input is upscaled before detection. */
	private static final int MIN_SIDE = 736;
	/** Number of lines that share one padded input width. */
	private static final int BATCH_SIZE = 6;

	static {
		// Initialises NcnnNet's companion before this class is used.
		NcnnNetCompanion companion = NcnnNet.Companion;
	}

	/**
	 * Splits recognised text on runs of whitespace, so any mix of spaces and tabs becomes one
	 * separator when the pieces are rejoined.
	 */
	public static final RegexPattern WHITESPACE = new RegexPattern("\\s+");

	public final NcnnNet detector;
	public final NcnnNet recognizer;
	public final CharDictionary dictionary;
	/**
	 * Checked against the recognizer's output width for every line before decoding.
	 */
	public final int numClasses;

	public OcrRecognizer(NcnnNet detector, NcnnNet recognizer, CharDictionary dictionary, int numClasses) {
		this.detector = detector;
		this.recognizer = recognizer;
		this.dictionary = dictionary;
		this.numClasses = numClasses;
	}

	@Override
	public void close() {
		detector.close();
		recognizer.close();
	}

	/**
	 * Detects text boxes on {@code bitmap}, reads each one and returns the words whose confidence is
	 * at least 0.5, reporting progress to {@code onProgress}.
	 */
	public List recognize(
		Bitmap bitmap,
		Function1 onProgress
	) {
		onProgress.invoke(OcrDetecting.INSTANCE);

		int origW = bitmap.getWidth();
		int origH = bitmap.getHeight();
		int size = Math.min(origW, origH);

		// Example: for a 480x640 bitmap the short side is 480 < 736, so scale = 736/480 ≈ 1.533;
		// bitmaps whose short side is at least 736 keep scale 1.
		double scale = size < MIN_SIDE ? (double) MIN_SIDE / size : 1.0;

		// Both sides are rounded to a multiple of 32, at least 32.
		int reW = Math.max(32, (int) (Math.rint((int) (origW * scale) / 32.0) * 32.0));
		// In that example the width becomes about 736, which is 23*32 = 736, and the height 981/32
		// ≈ 30.66 rounds to 31, giving 992; findTextBoxes receives both this map size and the
		// original size.
		int reH = Math.max(32, (int) (Math.rint((int) (origH * scale) / 32.0) * 32.0));

		final Bitmap resized;
		// Scaling is skipped when rounding leaves the size unchanged, and only a freshly scaled
		// copy is recycled afterwards.
		if (reW != bitmap.getWidth() || reH != bitmap.getHeight()) {
			resized = Bitmap.createScaledBitmap(bitmap, reW, reH, true);
		} else {
			resized = bitmap;
		}

		List<TextBox> lines;
		try {
			Vis bigger = detector.forward(
				BitmapConversions.toPixels(resized), reW, reH,
				OcrNetParams.DETECTOR_MEAN, OcrNetParams.DETECTOR_NORM);
			// The data is cast to one float map below, so any other channel count is rejected
			// first.
			if (bigger.channels != 1) {
				throw new IllegalStateException(
					"detector returned " + bigger.channels + " channels, expected a single-channel map");
			}
			lines = AnimationSpecs.findTextBoxes(
				(float[]) bigger.data, bigger.width, bigger.height, origW, origH);
		} finally {
			// Runs even when the detector throws, and never recycles the caller's bitmap, which
			// the crop step still draws from.
			if (resized != bitmap) {
				resized.recycle();
			}
		}

		// With no boxes, the shared empty list is returned and no recognizing progress is ever
		// reported.
		if (lines.isEmpty()) {
			return EmptyItemList.INSTANCE;
		}

		RecognitionResult[] results = new RecognitionResult[lines.size()];
		int completed = 0;
		onProgress.invoke(new RecognizingProgress(0, lines.size()));

		// For every box: its upright crop size and whether the line stands on end.
		List<WordListWithPairs> cropInfo = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
		for (TextBox box : lines) {
			List<PixelPoint> quad = (List<PixelPoint>) box.corners();
			PixelPoint p0 = quad.get(0);
			PixelPoint p1 = quad.get(1);
			PixelPoint p2 = quad.get(2);
			PixelPoint p3 = quad.get(3);
			// Width and height take the longer of each pair of opposite edges, treating the
			// corners as running in order around the box.
			int width = (int) Math.max(Geometry.distance(p0, p1), Geometry.distance(p2, p3));
			int height = (int) Math.max(Geometry.distance(p0, p3), Geometry.distance(p1, p2));
			// A box at least 1.5 times taller than wide counts as standing on end (20x40 gives
			// 2.0), and its size is stored swapped so the stored width follows the text line; a
			// zero width is never treated as rotated.
			boolean rotated = width > 0 && (double) height / width >= 1.5;
			CropSize cropSize = rotated ? new CropSize(height, width) : new CropSize(width, height);
			cropInfo.add(new WordListWithPairs(cropSize, rotated));
		}

		// Box indices 0..n-1 are sorted with a comparator over cropInfo; batches are cut from this
		// order, while results stay keyed by the original index.
		List<Integer> order = (List<Integer>) CollectionsKt.sortedWith(
			IndexRange.of(cropInfo), new DispatchComparator(cropInfo, (byte) 2));

		List<LineCrop> recogniseInfo = new ArrayList<>();
		// Each run of six sorted indices forms a batch, and the last batch may be shorter: 14
		// boxes give batches of 6, 6 and 2.
		for (int start = 0; start < order.size(); start += BATCH_SIZE) {
			List<Integer> batch = order.subList(start, Math.min(order.size(), start + BATCH_SIZE));
			int endRatio = 0;
			for (int i : batch) {
				CropSize sz = (CropSize) cropInfo.get(i).first;
				// endRatio is the widest scaled width in the batch at height 48: a 200x40 crop
				// gives 200/40*48 = 240, and a zero height counts as 0.
				endRatio =
					Math.max(endRatio, sz.height == 0 ? 0 : (int) ((double) sz.width / sz.height * IMG_HEIGHT));
			}
			for (int i : batch) {
				WordListWithPairs wp = cropInfo.get(i);
				CropSize sz = (CropSize) wp.first;
				boolean rotated = (Boolean) wp.second;
				double ratio = sz.height == 0 ? 0.0 : (double) sz.width / sz.height;
				// This line's own scaled width is rounded up but capped at the batch width; a
				// ratio of 4.02 gives ceil(192.96) = 193 when the batch width is 240.
				int startRatio = Math.min((int) Math.ceil(ratio * IMG_HEIGHT), endRatio);
				recogniseInfo.add(new LineCrop(i, sz, rotated, start / BATCH_SIZE, endRatio, startRatio));
			}
		}

		for (LineCrop d : recogniseInfo) {
			int index = d.index;
			boolean rotated = d.rotated;
			TextBox box = lines.get(index);
			int reqW = d.width;
			// For rotated lines the stored size was swapped, so it is swapped back here to get the
			// crop's width and height on the image.
			int cropW = rotated ? d.size.height : d.size.width;
			int cropH = rotated ? d.size.width : d.size.height;

			float[] points = new float[8];
			int cur = 0;
			for (PixelPoint p : (List<PixelPoint>) box.corners()) {
				points[cur * 2 + 0] = (float) p.x;
				points[cur * 2 + 1] = (float) p.y;
				cur++;
			}
			// The destination rectangle's corners run top-left, top-right, bottom-right,
			// bottom-left, so box corner k lands on rectangle corner k.
			float[] corners = new float[8];
			corners[0] = 0f;
			corners[1] = 0f;
			corners[2] = cropW;
			corners[3] = 0f;
			corners[4] = cropW;
			corners[5] = cropH;
			corners[6] = 0f;
			corners[7] = cropH;

			// Warp the box onto an upright rectangle.
			Bitmap hmm = Bitmap.createBitmap(cropW, cropH, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(hmm);
			Matrix matrix = new Matrix();
			// With four point pairs, setPolyToPoly builds a perspective mapping, so a skewed box
			// comes out as a rectangle; it samples the caller's full-size bitmap.
			matrix.setPolyToPoly(points, 0, corners, 0, 4);
			canvas.drawBitmap(
				bitmap, matrix, new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG)
			);

			// Lines that stand on end are turned a quarter to the left.
			Bitmap cropped = hmm;
			// Rotating by -90 degrees turns the cropW x cropH image into cropH x cropW, laying the
			// text horizontally.
			if (rotated) {
				Matrix m = new Matrix();
				m.postRotate(-90f);
				cropped = Bitmap.createBitmap(hmm, 0, 0, cropW, cropH, m, true);
			}
			// The warped bitmap is recycled only when rotation produced a separate bitmap, so the
			// bitmap still in use is never freed.
			if (cropped != hmm) {
				hmm.recycle();
			}

			// Squish so that way they all have the same height
			Bitmap squished = Bitmap.createScaledBitmap(cropped, reqW, IMG_HEIGHT, true);
			if (squished != cropped) {
				cropped.recycle();
			}

			Bitmap padded;
			// A line narrower than its batch is drawn at the left of a mid-grey canvas of the
			// batch width, so every line in a batch reaches the recognizer at the same size.
			if (reqW != d.batchWidth) {
				padded =
					Bitmap.createBitmap(d.batchWidth, IMG_HEIGHT, Bitmap.Config.ARGB_8888);
				Canvas c2 = new Canvas(padded);
				c2.drawColor(Color.rgb(128, 128, 128));
				c2.drawBitmap(squished, 0f, 0f, null);
				squished.recycle();
			} else {
				padded = squished;
			}

			Vis p;
			try {
				p =
					recognizer.forward(BitmapConversions.toPixels(padded), d.batchWidth, IMG_HEIGHT,
						OcrNetParams.RECOGNIZER_MEAN, OcrNetParams.RECOGNIZER_NORM);
			} finally {
				padded.recycle();
			}

			// The output is read as timesteps (height) by classes (width); a class count that
			// differs from numClasses is reported through Errors.error.
			if (p.width != numClasses) {
				Errors.error(Snippets.joinInts(p.width, numClasses, "recognizer emits ", " classes, dictionary has "));
				return null;
			}
			float[] probs = (float[]) p.data;
			int ts = p.height;
			List<String> tokens =
				dictionary.tokens;
			// The array must hold exactly one score per dictionary token for each timestep.
			if (probs.length != ts * tokens.size()) {
				Throwing.illegalArgument(
					Snippets.joinInts(ts * tokens.size(), probs.length, "expected ", " probabilities, got "));
				return null;
			}

			StringBuilder sb = new StringBuilder();
			int time = 0;
			int last = -1;
			double confidence = 0.0;
			// Greedy decoding: best class per timestep, skipping blanks and repeats.
			for (int t = 0; t < ts; t++) {
				int maxIdx = 0;
				float maxVal = probs[t * tokens.size()];
				for (int i = 1; i < tokens.size(); i++) {
					float v = probs[t * tokens.size() + i];
					if (v > maxVal) {
						maxIdx = i;
						maxVal = v;
					}
				}

				// A class is emitted only when it is not blank and differs from the previous step,
				// so classes 5, 5, 0, 5 yield two characters; confidence sums the winning scores
				// of emitted characters only.
				if (maxIdx != 0 && maxIdx != last) {
					sb.append(tokens.get(maxIdx));
					confidence += maxVal;
					time++;
				}

				last = maxIdx;
			}

			// Dividing by time + 1 scales the score down: two characters scoring 0.9 and 0.8 give
			// 1.7/3 ≈ 0.57, and an empty string scores 0.
			results[index] = new RecognitionResult(sb.toString(), (float) (confidence / (time + 1)));
			completed++;
			onProgress.invoke(new RecognizingProgress(completed, lines.size()));
		}

		int index = 0;
		List<RecognizedWord> ret = new ArrayList<>();
		for (RecognitionResult element : results) {
			RecognizedWord output = null;

			// Unfilled slots and lines below 0.5 are dropped, and index still advances in every
			// branch so it stays aligned with lines.
			if (element == null || element.confidence < 0.5f) {
				index++;
				continue;
			}

			// Input may have a varying number of spaces between each word, so replace them with a
			// single space.
			List<String> parts = new ArrayList<>();
			// Empty pieces from leading or trailing whitespace are discarded, so a line of only
			// whitespace joins to an empty word and is skipped.
			for (Object part : WHITESPACE.split(element.text)) {
				if (((String) part).length() > 0) {
					parts.add((String) part);
				}
			}
			String word =
				CollectionsKt.joinToString(
					parts
					, " ", "", "", -1, "...", null);
			if (word.length() == 0) {
				index++;
				continue;
			}
			// The word's position is the axis-aligned bounding box of its quad: x values 10, 50,
			// 52, 12 give left 10 and width 42, and the same is done for y.
			TextBox pointy = lines.get(index);
			List<Integer> xs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pointy.corners(), 10));
			for (PixelPoint point : (List<PixelPoint>) pointy.corners()) {
				xs.add(Integer.valueOf(point.x));
			}
			List<Integer> ys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pointy.corners(), 10));
			for (PixelPoint point : (List<PixelPoint>) pointy.corners()) {
				ys.add(Integer.valueOf(point.y));
			}
			output = new RecognizedWord(
				word,
				CollectionsKt.minOrThrow(xs)
					.intValue(),
				CollectionsKt.minOrThrow(ys)
					.intValue(),
				CollectionsKt.maxOrThrow(xs)
					.intValue() - CollectionsKt.minOrThrow(xs
				).intValue(),
				CollectionsKt.maxOrThrow(ys)
					.intValue() - CollectionsKt.minOrThrow(ys
				).intValue()
			);
			if (output != null) {
				ret.add(output);
			}
			index++;
		}

		return ret;
	}

}
