/*
 * Custom View that draws a 3 x 3 grid of point bitmaps and lets the user trace an unlock pattern
 * over it. Touch events flow from onTouchEvent into detectCell and hitTestCell, which map
 * coordinates to cached Cell instances, fill in a skipped middle cell, and append to the pattern
 * list while marking cellChecked. Each append reports the whole list to the PatternListener.
 * onDraw renders the connecting path, the cell bitmaps and the direction arrows from that shared
 * state, using the colour bitmaps picked by setDrawingColor. Stealth mode hides the path and
 * arrows and draws every cell as untouched.
 */
package com.tortetor.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sma.onepiecephotokeypad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockPatternViewV1 extends View {

	// 震动时间点
	private static final long[] VIBRATE_PATTERN = { 0, 10, 20, 30 };

	/**
	 * Keys for areaBitmaps and arrowBitmaps; the constructor stores an entry for every constant in
	 * both maps, so setDrawingColor finds a bitmap for each.
	 */
	public enum PatternColor {
		GREEN, YELLOW, ORANGE, RED
	}

	/**
	 * listener interface
	 */
	public interface PatternListener {

		void onPatternStart(); // start

		void onPatternProgress(List<LockPatternViewV1.Cell> pattern); // adding

		void onPatternCleared(); // reset

		void onPatternDetected(List<LockPatternViewV1.Cell> pattern); // ok
	}

	/**
	 * Represents a cell in the 3 X 3 grid of the pattern view. Instances are
	 * available through the {@link #of(int, int)} factory only. We capture
	 * instances as they are called for, so that even if clients don't hang on
	 * to the resulting instances, the pattern hit test can be performed based
	 * on instance equality without allocating.
	 */
	public static class Cell {
		private int row, column;
		/**
		 * Indexed as [row][column]; the static block fills all nine entries before any lookup.
		 */
		private static Cell[][] cache = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					cache[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			checkRange(row, column);
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		};

		/**
		 * Checks the range before indexing, so an out-of-range coordinate raises
		 * IllegalArgumentException with a message rather than an array index error.
		 */
		public static synchronized Cell of(int row, int column) {
			checkRange(row, column);
			return cache[row][column];
		}

		private static void checkRange(int row, int column) {
			if (row < 0 || row > 2) {
				throw new IllegalArgumentException("row must be in range 0-2");
			}
			if (column < 0 || column > 2) {
				throw new IllegalArgumentException(
						"column must be in range 0-2");
			}
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	private boolean touchStarted = false;

	private boolean inputEnabled;

	/**
	 * Grid dimensions
	 */
	private float cellWidth;
	private float cellHeight;

	/**
	 * Bitmaps.
	 */
	private Bitmap defaultBitmap;

	private Bitmap touchedBitmap;

	/**
	 * Paint object for bitmaps.
	 */
	private Paint bitmapPaint;

	/**
	 * Paint object for drawing the path
	 */
	private Paint pathPaint;

	/**
	 * Lookup for pattern cells in order to track which ones are covered
	 */
	private boolean[][] cellChecked;

	/**
	 * Tactile feedback is enabled?
	 */
	private boolean tactileFeedbackEnabled;

	/**
	 * Bitmaps.
	 */
	private Bitmap pointAreaDefault;
	private Bitmap arrowBitmap;

	/**
	 * Bitmaps for colors
	 */
	private final HashMap<PatternColor, Bitmap> areaBitmaps;
	private final HashMap<PatternColor, Bitmap> arrowBitmaps;

	/**
	 * Current color
	 */
	private Bitmap colorAreaBitmap;

	/**
	 * Bitmap dimensions.
	 */
	private int bitmapWidth;

	private int bitmapHeight;

	/**
	 * Stealth mode.
	 */
	private boolean inStealthMode;

	/**
	 * Last touch position. onDraw extends the in-progress path to it, and ACTION_MOVE measures
	 * movement from it to decide when to redraw; it is -1 until the first touch.
	 */
	private float lastTouchX = -1f;
	private float lastTouchY = -1f;
	/**
	 * Raised when a gesture's first cell is hit, and only if a listener is attached; cleared on
	 * release, cancel or a press that misses. It decides whether the path trails to the finger and
	 * whether checked cells use the touched bitmap.
	 */
	private boolean patternInProgress;

	/**
	 * List of cells.
	 */
	private ArrayList<Cell> pattern;

	/**
	 * Vibrator.
	 */
	private Vibrator vibrator;

	/**
	 * Listeners.
	 */
	private PatternListener listener;

	/**
	 * The path stroke width is strokeScale times cellWidth, halved; for example, 120 px cells give
	 * a 30 px line. ACTION_MOVE uses the same value as its redraw margin.
	 */
	private float strokeScale;

	/**
	 * Reused for every partial redraw in ACTION_MOVE instead of allocating a new Rect per event.
	 */
	private final Rect dirtyRect;
	private final Path path;
	/**
	 * Fraction of each cell's width and height that counts as a hit, centred in the cell; the
	 * margins between hit zones select nothing.
	 */
	private float hitFactor;

	public LockPatternViewV1(Context context) {
		this(context, null);
	}

	public LockPatternViewV1(Context context, AttributeSet attrs) {
		super(context, attrs);
		pattern = new ArrayList<Cell>(9);
		// cellChecked mirrors pattern membership by grid position. addCell, setPattern and
		// resetPattern update both together, and hitTestCell relies on it to refuse a cell already
		// in the pattern.
		cellChecked = new boolean[3][3];
		strokeScale = 0.5f;
		inputEnabled = true;
		hitFactor = 0.6f;
		dirtyRect = new Rect();
		path = new Path();
		patternInProgress = false;
		// setup vibrator
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

		setClickable(true);
		tactileFeedbackEnabled = true;
		// Load bitmaps.
		defaultBitmap = loadBitmap(R.drawable.btn_codelock_default);
		touchedBitmap = loadBitmap(R.drawable.btn_codelock_touched);

		pointAreaDefault = loadBitmap(R.drawable.indicator_codelock_point_area_default);

		// Initialize color constants.
		areaBitmaps = new HashMap<PatternColor, Bitmap>();
		areaBitmaps.put(PatternColor.GREEN,
				loadBitmap(R.drawable.indicator_codelock_point_area_green));
		areaBitmaps.put(PatternColor.YELLOW,
				loadBitmap(R.drawable.indicator_codelock_point_area_yellow));
		areaBitmaps.put(PatternColor.ORANGE,
				loadBitmap(R.drawable.indicator_codelock_point_area_orange));
		areaBitmaps.put(PatternColor.RED,
				loadBitmap(R.drawable.indicator_codelock_point_area_red));

		// Arrow paints.
		arrowBitmaps = new HashMap<PatternColor, Bitmap>();
		arrowBitmaps
				.put(PatternColor.GREEN,
						loadBitmap(R.drawable.indicator_code_lock_drag_direction_greenup));
		arrowBitmaps
				.put(PatternColor.YELLOW,
						loadBitmap(R.drawable.indicator_code_lock_drag_direction_yellowup));
		arrowBitmaps
				.put(PatternColor.ORANGE,
						loadBitmap(R.drawable.indicator_code_lock_drag_direction_orangeup));
		arrowBitmaps
				.put(PatternColor.RED,
						loadBitmap(R.drawable.indicator_code_lock_drag_direction_redup));

		// Initialize circle paint
		bitmapPaint = new Paint();

		// Initialize line paint
		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(Color.WHITE);
		pathPaint.setAlpha(128);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		// Must come after both colour maps are filled, since it reads from them; the view starts
		// red.
		setDrawingColor(PatternColor.RED);

		// Load bitmap properties.
		bitmapWidth = defaultBitmap.getWidth();
		bitmapHeight = defaultBitmap.getHeight();
	}

	/**
	 * Swaps the outer-circle and arrow bitmaps used for checked cells, then requests a redraw.
	 */
	public void setDrawingColor(PatternColor color) {
		colorAreaBitmap = areaBitmaps.get(color);
		arrowBitmap = arrowBitmaps.get(color);
		invalidate();
	}

	private Bitmap loadBitmap(int resourceId) {
		return BitmapFactory.decodeResource(getContext().getResources(),
				resourceId);
	}

	/**
	 * Takes effect at the next draw, since no redraw is requested here.
	 */
	public void setInStealthMode(boolean inStealthMode) {
		this.inStealthMode = inStealthMode;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setOnPatternListener(
			LockPatternViewV1.PatternListener patternListener) {
		this.listener = patternListener;
	}

	/**
	 * Replaces the current pattern and marks its cells, without notifying the listener or
	 * requesting a redraw.
	 */
	public void setPattern(List<LockPatternViewV1.Cell> pattern) {
		this.pattern.clear();
		this.pattern.addAll(pattern);
		clearCellChecks();
		for (LockPatternViewV1.Cell cell : pattern) {
			cellChecked[cell.getRow()][cell.getColumn()] = true;
		}
	}

	/**
	 * Returns the live list, which later touches keep modifying.
	 */
	public ArrayList<Cell> getPattern() {
		return this.pattern;

	}

	/**
	 * Clear the pattern.
	 */
	private void resetPattern() {
		this.pattern.clear();
		clearCellChecks();
		invalidate();
	}

	/**
	 * Clear out the cell checks.
	 */
	private void clearCellChecks() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cellChecked[i][j] = false;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cell size is the padded area divided by three; for example, 330 px with 15 px padding on
		// each side gives 100 px cells.
		final int width = w - getPaddingLeft() - getPaddingRight();
		cellWidth = width / 3.0f;

		final int height = h - getPaddingTop() - getPaddingBottom();
		cellHeight = height / 3.0f;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// Forces a square of the smaller offered size, ignoring the measure mode.
		final int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/**
	 * Detect Cell location For connect last cell and cell forever until all
	 * cell are connected
	 */
	private Cell detectCell(float x, float y) {
		// Returns the newly hit cell, or null on a miss. On a hit it may first add the cell
		// skipped over in between, then appends the hit cell and vibrates.
		Cell result = null;
		Cell hitCell = hitTestCell(x, y);
		if (hitCell != null) {
			final ArrayList<Cell> pattern = this.pattern;
			if (!pattern.isEmpty()) {
				final Cell lastCell = pattern.get(pattern.size() - 1);
				int dRow = hitCell.row - lastCell.row;
				int dColumn = hitCell.column - lastCell.column;

				int fillInRow = lastCell.row;
				int fillInColumn = lastCell.column;

				// A two-row jump whose column change is 0 or 2 passes through the middle row.
				// Together with the column rule below, (0,0) to (2,2) fills (1,1) and (0,0) to
				// (2,0) fills (1,0). From (0,0) to (2,1), both stay at the last cell, which is
				// already checked and so is not re-added.
				if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
					fillInRow = lastCell.row + ((dRow > 0) ? 1 : -1);
				}

				if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
					fillInColumn = lastCell.column + ((dColumn > 0) ? 1 : -1);
				}

				// When no jump applies, this is the last cell itself, which the cellChecked test
				// then skips.
				result = Cell.of(fillInRow, fillInColumn);
			}
			if ((result != null) && !cellChecked[result.row][result.column]) {
				addCell(result);
			}
			// addCell fires onPatternProgress for the filler and again for the hit cell, so
			// listeners see the list grow one cell at a time.
			addCell(hitCell);
			if (tactileFeedbackEnabled) {
				vibrator.vibrate(VIBRATE_PATTERN, -1);
			}
			result = hitCell;
		}
		return result;
	}

	private void addCell(Cell cell) {
		cellChecked[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternProgress(pattern);
		}
	}

	/**
	 * Null when the point lies outside every hit zone or on a cell already checked, so touch input
	 * never adds a traced cell twice.
	 */
	private Cell hitTestCell(float x, float y) {
		Cell result = null;

		int row = rowAt(y);
		if (row == Integer.MIN_VALUE) {
			return null;
		}

		int column = columnAt(x);
		if (column == Integer.MIN_VALUE) {
			return null;
		}

		if (!cellChecked[row][column]) {
			result = Cell.of(row, column);
		}

		return result;
	}

	/**
	 * Integer.MIN_VALUE marks a miss. With cellHeight 100 and hitFactor 0.6, the zone is 60 px
	 * tall and starts 20 px into the cell, so row 0 covers y from paddingTop+20 to paddingTop+80,
	 * and paddingTop+90 hits nothing.
	 */
	private int rowAt(float y) {
		int result = Integer.MIN_VALUE;

		float actualCellHeight = cellHeight * hitFactor;
		float topOffset = (cellHeight - actualCellHeight) / 2.0f;
		float topY = getPaddingTop() + topOffset;

		for (int i = 0; i < 3; i++) {
			float topLimit = topY + i * cellHeight;
			if (y >= topLimit && y <= topLimit + actualCellHeight) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Same scheme horizontally, using cellWidth and the left padding.
	 */
	private int columnAt(float x) {
		int result = Integer.MIN_VALUE;

		float actualCellWidth = cellWidth * hitFactor;
		float leftOffset = (cellWidth - actualCellWidth) / 2.0f;
		float leftX = getPaddingLeft() + leftOffset;

		for (int j = 0; j < 3; j++) {
			float leftLimit = leftX + j * cellWidth;
			if (x >= leftLimit && x <= leftLimit + actualCellWidth) {
				result = j;
				break;
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the event unconsumed while input or the view is disabled.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}

		final float x = event.getX();
		final float y = event.getY();
		boolean result = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press starts a fresh pattern, so a finished one stays on screen only until the
			// next touch. detectCell reports onPatternProgress before onPatternStart is called
			// below.
			resetPattern();
			Cell hitCell = detectCell(x, y);

			// A press outside every hit zone reports onPatternCleared instead of a start.
			if ((hitCell != null) && (listener != null)) {
				patternInProgress = true;
				listener.onPatternStart();
			} else {
				if (listener != null) {
					patternInProgress = false;
					listener.onPatternCleared();
				}
			}
			if (hitCell != null) {
				final float startX = cellX(hitCell.column);
				final float startY = cellY(hitCell.row);

				final float widthOffset = cellWidth / 2.0f;
				final float heightOffset = cellHeight / 2.0f;

				invalidate((int) (startX - widthOffset),
						(int) (startY - heightOffset),
						(int) (startX + widthOffset),
						(int) (startY + heightOffset));
			}

			lastTouchX = x;
			lastTouchY = y;
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Comparing sizes before and after detection shows whether this move added cells. A
			// size of exactly 1 means the gesture began off the grid and has just reached its
			// first cell, so the pattern starts here.
			final int patternSize = pattern.size();
			hitCell = detectCell(x, y);
			final int patternSizeAfterHitDetect = pattern.size();
			if (hitCell != null && listener != null
					&& patternSizeAfterHitDetect == 1) {
				patternInProgress = true;
				listener.onPatternStart();
			}

			float dx = Math.abs(x - lastTouchX);
			float dy = Math.abs(y - lastTouchY);
			// Ignores jitter: the Manhattan distance must exceed 1% of a cell width before
			// anything is redrawn, for example more than 2 px with 200 px cells.
			if (dx + dy > cellWidth * 0.01f) {
				float oldX = lastTouchX;
				float oldY = lastTouchY;

				lastTouchX = x;
				lastTouchY = y;

				if (patternInProgress && patternSizeAfterHitDetect > 0) {
					final ArrayList<Cell> pattern = this.pattern;
					final float radiusX = cellWidth * strokeScale * 0.5f;
					final float radiusY = cellWidth * strokeScale * 0.5f;

					final Cell lastCell = pattern
							.get(patternSizeAfterHitDetect - 1);
					float startX = cellX(lastCell.column);
					float startY = cellY(lastCell.row);

					// The dirty area covers both the old and the new segment from the last cell
					// centre to the finger, widened by radiusX, so the previous line is erased and
					// the new one drawn.
					final Rect invalidateRect = dirtyRect;
					float left = (startX < x) ? startX : x;
					float right = (startX < x) ? x : startX;
					float top = (startY < y) ? startY : y;
					float bottom = (startY < y) ? y : startY;

					invalidateRect.set((int) (left - radiusX),
							(int) (top - radiusY), (int) (right + radiusX),
							(int) (bottom + radiusY));

					left = (startX < oldX) ? startX : oldX;
					right = (startX < oldX) ? oldX : startX;
					top = (startY < oldY) ? startY : oldY;
					bottom = (startY < oldY) ? oldY : startY;
					
					invalidateRect.union((int) (left - radiusX),
							(int) (top - radiusY), (int) (right + radiusX),
							(int) (bottom + radiusY));

					// When a cell was hit, the rectangle is replaced by the span from the cell
					// that was last before this move to the hit cell, padded by half a cell so
					// both cell bitmaps redraw.
					if (hitCell != null) {
						startX = cellX(hitCell.column);
						startY = cellY(hitCell.row);

						if (patternSizeAfterHitDetect >= 2) {
							// Index size-1-(cells added) is the cell that was last before this
							// move. With 2 cells before and a filler plus a hit added, 4-1-2 gives
							// index 1.
							final Cell prevCell = pattern
									.get(patternSizeAfterHitDetect - 1
											- (patternSizeAfterHitDetect - patternSize));
							final float lastX = cellX(prevCell.column);
							final float lastY = cellY(prevCell.row);

							left = (startX < lastX) ? startX : lastX;
							right = (startX < lastX) ? lastX : startX;
							top = (startY < lastY) ? startY : lastY;
							bottom = (startY < lastY) ? lastY : startY;
						} else {
							left = right = startX;
							top = bottom = startY;
						}

						final float widthOffset = cellWidth / 2.0f;
						final float heightOffset = cellHeight / 2.0f;

						invalidateRect.set((int) (left - widthOffset),
								(int) (top - heightOffset),
								(int) (right + widthOffset),
								(int) (bottom + heightOffset));
					}

					invalidate(invalidateRect);
				} else {
					invalidate();
				}
			}
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			// The pattern is left in place after release and is reported only when non-empty and a
			// listener is attached.
			if (!pattern.isEmpty()) {
				if (listener != null) {

					patternInProgress = false;
					listener.onPatternDetected(pattern);
					invalidate();
				}
			}
			result = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture discards the pattern and reports onPatternCleared.
			resetPattern();
			if (listener != null) {

				patternInProgress = false;
				listener.onPatternCleared();
			}
			result = true;
			break;
		}

		return result;
	}

	/**
	 * Centre of a column's cell; for example, padding 10 and 100 px cells put column 2 at
	 * 10+200+50 = 260.
	 */
	private float cellX(int column) {
		return getPaddingLeft() + column * cellWidth + cellWidth / 2.0f;
	}

	private float cellY(int row) {
		return getPaddingTop() + row * cellHeight + cellHeight / 2.0f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final ArrayList<Cell> pattern = this.pattern;
		final int count = pattern.size();
		final boolean[][] cellChecked = this.cellChecked;

		final float cellWidth = this.cellWidth;
		final float cellHeight = this.cellHeight;

		float radius = strokeScale * cellWidth;
		pathPaint.setStrokeWidth(radius * 0.5f);

		final Path currentPath = path;
		currentPath.rewind();

		// drawPath
		final boolean drawPath = !inStealthMode;

		// The path runs through the cell centres in pattern order and stops at the first cell not
		// marked in cellChecked.
		if (drawPath) {
			boolean anyCircles = false;
			for (int i = 0; i < count; i++) {
				Cell cell = pattern.get(i);

				// unvisited cell, break
				if (!cellChecked[cell.row][cell.column]) {
					break;
				}

				anyCircles = true;

				float centerX = cellX(cell.column);
				float centerY = cellY(cell.row);

				if (i == 0) {
					currentPath.moveTo(centerX, centerY);
				} else {
					currentPath.lineTo(centerX, centerY);
				}
			}

			// add last in progress section
			if (patternInProgress && anyCircles) {
				// While a gesture is in progress, the last segment trails to the current touch
				// point.
				currentPath.lineTo(lastTouchX, lastTouchY);
			}
			canvas.drawPath(currentPath, pathPaint);
		}

		final int paddingTop = getPaddingTop();
		final int paddingLeft = getPaddingLeft();

		// All nine cells are drawn after the path, so the bitmaps sit on top of the line.
		for (int i = 0; i < 3; i++) {
			float topY = paddingTop + i * cellHeight;
			for (int j = 0; j < 3; j++) {
				float leftX = paddingLeft + j * cellWidth;
				drawCell(canvas, (int) leftX, (int) topY, cellChecked[i][j]);
			}
		}

		// Bitmap filtering is switched on for the rotated arrows and restored afterwards, leaving
		// bitmapPaint as it was.
		final boolean oldFlag = (bitmapPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
		bitmapPaint.setFilterBitmap(true);

		if (drawPath) {
			// An arrow is drawn on each cell pointing toward the next one, up to the first
			// successor not marked as checked.
			for (int i = 0; i < count - 1; i++) {
				Cell cell = pattern.get(i);
				Cell next = pattern.get(i + 1);

				if (!cellChecked[next.row][next.column]) {
					break;
				}
				float leftX = paddingLeft + cell.column * cellWidth;
				float topY = paddingTop + cell.row * cellHeight;
				drawArrow(canvas, leftX, topY, cell, next);
			}
		}

		bitmapPaint.setFilterBitmap(oldFlag);
	}

	private void drawArrow(Canvas canvas, float leftX, float topY, Cell cell,
			Cell next) {
		final int endRow = next.row;
		final int startRow = cell.row;
		final int endColumn = next.column;
		final int startColumn = cell.column;
		final int width = (int) cellWidth;
		final int height = (int) cellHeight;

		final Bitmap arrow = pointAreaDefault;

		// Rotate and translate arrows
		float sourceX = leftX + (width - bitmapWidth) / 2;
		float sourceY = topY + (height - bitmapHeight) / 2;

		final Matrix matrix = new Matrix();

		float arrowWidth = arrow.getWidth();
		float arrowHeight = arrow.getHeight();
		// The angle comes from the grid deltas plus 90 degrees: a step right, (0,0) to (0,1),
		// gives atan2(0,1)=0 and so 90; a step down gives 180; a step up gives 0.
		float arrowDegrees = (float) Math.toDegrees((float) Math.atan2(endRow
				- startRow, endColumn - startColumn)) + 90.0f;

		// Matrix operations apply in reverse order. The arrow is first shifted to centre
		// horizontally within the point-area width, then rotated about the point-area centre, then
		// moved to the cell's bitmap origin.
		matrix.setTranslate(sourceX, sourceY);
		matrix.preRotate(arrowDegrees, arrowWidth / 2.0f, arrowHeight / 2.0f);
		matrix.preTranslate((arrowWidth - arrowBitmap.getWidth()) / 2.0f, 0.0f);

		canvas.drawBitmap(arrowBitmap, matrix, bitmapPaint);
	}

	/**
	 * @param partOfPattern
	 *            Whether this circle is part of the pattern.
	 */
	private void drawCell(Canvas canvas, int leftX, int topY,
			boolean partOfPattern) {
		Bitmap outerCircle;
		Bitmap innerCircle;

		// An unchecked cell, or any cell in stealth mode, shows the default pair. During a gesture
		// checked cells use the touched inner bitmap, and after release the default one, both over
		// the current colour area.
		if (!partOfPattern || inStealthMode) {
			outerCircle = pointAreaDefault;
			innerCircle = defaultBitmap;
		} else if (patternInProgress) {
			outerCircle = colorAreaBitmap;
			innerCircle = touchedBitmap;
		} else {
			outerCircle = colorAreaBitmap;
			innerCircle = defaultBitmap;
		}

		// These offsets centre the bitmap in its cell using the default bitmap's size.
		final int paddingLeft = (int) ((cellWidth - bitmapWidth) / 2.0f);
		final int paddingTop = (int) ((cellHeight - bitmapHeight) / 2.0f);

		// Draw. Bitmap center needs to be offset by bitmap dimensions.
		canvas.drawBitmap(outerCircle, leftX + paddingLeft, topY + paddingTop,
				bitmapPaint);
		canvas.drawBitmap(innerCircle, leftX + paddingLeft, topY + paddingTop,
				bitmapPaint);
	}
}
