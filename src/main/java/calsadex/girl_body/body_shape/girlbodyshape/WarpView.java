/*
 * Shows a bitmap through a deformable square mesh and lets touches pinch, bulge, smear or restore
 * its vertices. initMesh sizes the vertex arrays, and setWarpBitmap copies the image and, through
 * initPaints and buildGrid, spreads the vertices evenly over it. drawWarp draws the bitmap through
 * those vertices, either scaled into the view or at full size into warpBitmap. onTouchEvent
 * converts each touch into bitmap coordinates using the scale and offsets saved by the last
 * on-screen draw, edits the shared vertex array according to mode, and redraws. The grow and
 * shrink animators only change the radius and flag of a guide circle that onDraw paints over the
 * mesh.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WarpView extends View {

    private Paint linePaint;
    private float scale;
    private Matrix touchMatrix;
    private int gridSize;
    private int gridColumns;
    private int stride;
    private int gridRows;
    private int vertexCount;
    private int touchIndexX;
    private int touchIndexY;
    /**
     * Interleaved x,y pairs, one per vertex, row by row from the top-left, in bitmap pixel
     * coordinates; this is the array drawBitmapMesh reads.
     */
    private float[] meshVerts;
    /**
     * Set by buildGrid to the same array as meshVerts, so the touch tools that write here change
     * what is drawn; null until the grid is first built, which makes the tools return early.
     */
    private float[] warpedVerts;
    public boolean showGrid;
    /**
     * Evenly spaced positions from buildGrid that the tools never move; drag pulls vertices back
     * toward them.
     */
    private float[] originalVerts;
    /**
     * Recent touch points for smear, at most ten, cleared at each ACTION_DOWN.
     */
    private List<PointF> touchHistory;
    private Paint circlePaint;
    private Paint borderPaint;
    /**
     * Guide circle radius in bitmap units, set frame by frame by the animators; onDraw draws it
     * after drawWarp has applied the view matrix, so it scales with the image.
     */
    int radius;
    float touchX;
    float touchY;
    private Bitmap sourceBitmap;
    private Bitmap warpBitmap;
    RectF tempRect; //used when drawing the borders
    /**
     * Float copy of the column count, so the divisions in buildGrid keep fractions of a pixel.
     */
    float cellSize = 0;
    /**
     * Tool chosen in onTouchEvent: 0 pinch, 1 bulge, 2 smear, 3 drag; other values only record the
     * touch.
     */
    private int mode;
    float lastDelta = 0;

    public WarpView(Context context) {
        super(context);
        initMesh(SelectionActivity.meshDensity / 6, SelectionActivity.meshDensity / 6, false, 2);

    }

    public WarpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMesh(SelectionActivity.meshDensity / 6, SelectionActivity.meshDensity / 6, false, 2);
    }

    public WarpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMesh(SelectionActivity.meshDensity / 6, SelectionActivity.meshDensity / 6, false, 2);
    }

    /**
     * Must run before setWarpBitmap, since buildGrid fills the arrays sized here; with cpMode it
     * builds the grid at once, which needs sourceBitmap already set. The constructors pass the
     * same value for columns and rows.
     */
    public void initMesh(int columns, int rows, boolean cpMode, int mode) {
        this.cellSize = columns;

        // drop references to the old arrays before allocating new ones
        meshVerts = null;
        originalVerts = null;
        warpedVerts = null;
        touchHistory = null;
        touchMatrix = null;
        tempRect = null;

        this.gridColumns = columns;
        this.gridRows = rows;
        // Counts floats, not vertices: for a square grid, columns+1+rows+1 equals 2*(columns+1),
        // the length of one row of x,y pairs, so i+stride is the same vertex one row down. With 4
        // columns, stride is 10.
        this.stride = gridColumns + 1 + gridRows + 1;
        this.gridSize = columns;
        // With 4 columns and rows this is 25 vertices, so each array below holds 50 floats.
        this.vertexCount = (gridColumns + 1) * (gridRows + 1);
        this.mode = mode;

        showGrid = false;
        meshVerts = new float[vertexCount * 2];
        originalVerts = new float[vertexCount * 2];
        touchMatrix = new Matrix();
        offsetX = 0;
        offsetY = 0;
        tempRect = new RectF();
        touchHistory = new ArrayList<PointF>();
        touchIndexX = -9999;
        if (cpMode) {
            buildGrid();
        }
    }

    @TargetApi(12)
    public void setWarpBitmap(Bitmap b) {
        // The mesh draws from this mutable ARGB_8888 copy; setHasAlpha on the next line acts on
        // the caller's bitmap, not the copy.
        sourceBitmap = b.copy(Bitmap.Config.ARGB_8888, true); // mutable copy
        b.setHasAlpha(true);
        // Builds the grid over the new bitmap, which also resets any earlier warp.
        initPaints();
    }

    public Bitmap getWarpBitmap() {
        return warpBitmap;
    }

    private void initPaints() {
        setFocusable(true);

        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        // drawWarp checks clearPaint to tell whether initPaints has run, so nothing is drawn
        // before a bitmap is set.
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        circlePaint.setStrokeWidth(2);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.GREEN);
        circlePaint.setAntiAlias(true);

        buildGrid();

    }


    /**
     * Spreads (gridColumns+1) squared vertices evenly over the bitmap, using gridColumns for both
     * directions. For a 400x800 bitmap and 4 columns, x steps by 100 and y by 200, so the last
     * vertex lands at (400, 800). Any warp in meshVerts is overwritten.
     */
    private void buildGrid() {
        float bitmapWidth = sourceBitmap.getWidth(), bitmapHeight = sourceBitmap.getHeight(), x, y;
        int index = 0;

        for (int h = 0; h <= gridColumns; h++) {
            y = h * bitmapHeight / cellSize;

            for (int w = 0; w <= gridColumns; w++) {
                x = w * bitmapWidth / cellSize;
                setVertex(meshVerts, index, x, y);
                setVertex(originalVerts, index, x, y);
                // Aliases rather than copies, so the tools edit the drawn array directly.
                warpedVerts = meshVerts;
                index += 1;
            }
        }
    }

    /**
     * Because initPaints rebuilds the grid, this also undoes every warp before redrawing.
     */
    public void refresh() {
        initPaints();
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Set the vertex at k to the given x, y coordinates
    private static void setVertex(float[] vert, int k, float x, float y) {
        vert[k * 2 + 0] = x;
        vert[k * 2 + 1] = y;
    }

    private Paint clearPaint;
    private float offsetX, offsetY;

    public void drawWarp(Canvas c, boolean export) {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || clearPaint == null)
            return;
        // Export draws in bitmap coordinates with no view matrix, into a new warpBitmap the size
        // of the source.
        if (export) {
            warpBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(warpBitmap);
            // The mesh is gridColumns by gridColumns cells, matching the square vertex array; the
            // result stays in warpBitmap for getWarpBitmap.
            canvas.drawBitmapMesh(sourceBitmap, gridColumns, gridColumns, meshVerts, 0, null, 0, null);
        } else {
            int mViewWidth = getWidth();
            int mViewHeight = getHeight();
            int mBitmapWidth = sourceBitmap.getWidth();
            int mBitmapHeight = sourceBitmap.getHeight();
            // The bitmap is scaled by the smaller of the width and height ratios, so it fits the
            // view whole, and the offsets centre it. For example, a 1080x1920 view with a
            // 500x1000 bitmap gives scale 1.92 and offsetX 60.
            scale = Math.min((float) mViewWidth / mBitmapWidth, (float) mViewHeight / mBitmapHeight);
            offsetX = (mViewWidth - mBitmapWidth * scale) / 2;
            offsetY = (mViewHeight - mBitmapHeight * scale) / 2;
            Log.d("skia", "mdx = " + offsetX + "mdy = " + offsetY);

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(offsetX, offsetY);

            // Left on the canvas when this method returns, so the guide circle onDraw draws
            // afterwards in bitmap coordinates lands under the finger.
            c.concat(matrix);
            c.drawBitmapMesh(sourceBitmap, gridColumns, gridColumns, meshVerts, 0, null, 0, null);


            // fill the areas outside the bitmap, mapped back into bitmap space
            Matrix tempMatrix = new Matrix(matrix);
            tempMatrix.invert(tempMatrix);

            // Left strip. Since the canvas now holds the view matrix, each view-space strip is
            // mapped through the inverse so it returns to the same screen area; drawn after the
            // mesh, the strips cover any part of the image pushed past its on-screen rectangle.
            tempRect.set(0, 0, offsetX, mViewHeight);
            tempMatrix.mapRect(tempRect);
            c.drawRect(tempRect, borderPaint);

            // Right strip, offsetX wide, mirroring the left one.
            tempRect.set(mViewWidth - offsetX, 0, mViewWidth, mViewHeight);
            tempMatrix.mapRect(tempRect);
            c.drawRect(tempRect, borderPaint);

            // Top strip, offsetY tall; it is empty when the bitmap fills the view's height.
            tempRect.set(0, 0, mViewWidth, offsetY);
            tempMatrix.mapRect(tempRect);
            c.drawRect(tempRect, borderPaint);

            // Bottom strip, mirroring the top one.
            tempRect.set(0, mViewHeight - offsetY, mViewWidth, mViewHeight);
            tempMatrix.mapRect(tempRect);
            c.drawRect(tempRect, borderPaint);

            if (showGrid) {
                // x counts vertices, so a row's last vertex, which has no right neighbour, is
                // skipped; each vertex but the last row's joins the one a stride below it.
                int x = 1;
                for (int i = 0; i < meshVerts.length - 2; i += 2) {
                    if (x % (gridColumns + 1) != 0)
                        c.drawLine(meshVerts[i], meshVerts[i + 1], meshVerts[i + 2], meshVerts[i + 3], linePaint);
                    x++;
                }

                for (int i = 0; i < meshVerts.length - stride; i += 2) {
                    c.drawLine(meshVerts[i], meshVerts[i + 1], meshVerts[i + stride], meshVerts[i + stride + 1], linePaint);
                }

                // Marks each vertex as a dot on top of the lines.
                c.drawPoints(meshVerts, linePaint);
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWarp(canvas, false);
        if (animating) {
            canvas.drawCircle(touchX, touchY, radius, circlePaint);
            invalidate();
        }
    }

    public boolean animating = false;

    /**
     * Runs the radius from 0 up to meshDensity/6/2 over 500 ms, which equals the tools' reach
     * gridColumns/2: with meshDensity 120 there are 20 columns and the circle grows to 10. A new
     * animator starts on every bulge-mode touch event, all writing the same radius field.
     */
    public void animateGrow(float touchX, float touchY, Paint paint) {
        ValueAnimator animator = ValueAnimator.ofInt(0, SelectionActivity.meshDensity / 6 / 2);
        animator.setDuration(500);
        animator.addUpdateListener(new RadiusUpdateListener());
        animator.addListener(new GrowAnimatorListener());
        animator.start();
    }

    /**
     * Copies each animated value into radius and keeps the flag set while frames arrive.
     */
    class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            radius = (Integer) animation.getAnimatedValue();
            animating = true;
            invalidate();
        }
    }

    /**
     * Sets the flag when the animation starts and clears it when it repeats, ends or is cancelled,
     * each time asking for a redraw.
     */
    class GrowAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            animating = false;
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            invalidate();
        }
    }

    /**
     * Mirror of animateGrow for pinch mode, shrinking the circle from the tool radius to 0.
     */
    public void animateShrink(float touchX, float touchY, Paint paint) {
        ValueAnimator animator = ValueAnimator.ofInt(SelectionActivity.meshDensity / 6 / 2, 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ShrinkUpdateListener());
        animator.addListener(new ShrinkAnimatorListener());
        animator.start();
    }

    class ShrinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            radius = (Integer) animation.getAnimatedValue();
            animating = true;
            invalidate();
        }
    }

    class ShrinkAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            animating = false;
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            invalidate();
        }
    }

    // Pulls nearby vertices toward the touch point
    private void pinch(float px, float py) {
        if (warpedVerts == null) return;

        // Visits interior vertices only: starting at stride skips the top row, stopping before
        // stride*gridColumns skips the bottom row, and the modulo tests skip each row's first
        // vertex and its last, at offset gridColumns+gridRows, which is stride-2. With 4 columns,
        // i runs from 10 to 38 and offsets 0 and 8 are passed over, so the border stays on the
        // bitmap edges.
        for (int i = stride; i < stride * gridColumns; i += 2) {
            if (i % stride != 0 && i % stride != gridColumns + gridRows) {
                float x = warpedVerts[i + 0];
                float y = warpedVerts[i + 1];

                float dx = px - x;
                float dy = py - y;

                double distance = Math.sqrt(dx * dx + dy * dy);
                // Linear falloff: d is 1 at the touch and 0 at gridColumns/2 bitmap pixels
                // (integer division) or farther. With 20 columns, a vertex 5 px away gets 0.5,
                // scaled to 0.025, so it moves 2.5% of the way to the touch on each event.
                float d = (float) (1.0 - distance / (gridColumns / 2));
                if (d < 0) {
                    d = 0;
                }
                d *= 0.05f;

                warpedVerts[i + 0] = (x + dx * d);
                warpedVerts[i + 1] = (y + dy * d);

                // Ends up holding the value for the last vertex visited, since each vertex
                // overwrites it.
                lastDelta = d * dx;
            }
        }

    }

    // Pushes nearby vertices away from the touch point
    private void bulge(float px, float py) {
        if (warpedVerts == null) return;


        // Same interior walk and falloff as pinch, with the move reversed.
        for (int i = stride; i < stride * gridColumns; i += 2) {
            if (i % stride != 0 && i % stride != gridColumns + gridRows) {
                float x = warpedVerts[i + 0];
                float y = warpedVerts[i + 1];

                float dx = px - x;
                float dy = py - y;

                double distance = Math.sqrt(dx * dx + dy * dy);
                float d = (float) (1.0 - distance / (gridColumns / 2));
                if (d < 0) {
                    d = 0;
                }
                d *= 0.05f;

                lastDelta = d * dx;

                warpedVerts[i + 0] = (x - dx * d);
                warpedVerts[i + 1] = (y - dy * d);
            }
        }

    }

    // Moves nearby vertices back toward their original positions
    private void drag(float px, float py) {
        if (warpedVerts == null) return;

        for (int i = stride; i < stride * gridColumns; i += 2) {
            if (i % stride != 0 && i % stride != gridColumns + gridRows) {
                float x = warpedVerts[i + 0];
                float y = warpedVerts[i + 1];

                float gdx = px - x;
                float gdy = py - y;

                float ox = originalVerts[i + 0];
                float oy = originalVerts[i + 1];

                float dx = ox - x;
                float dy = oy - y;

                // The weight comes from the distance to the touch, but the move is toward the
                // original position and has no 0.05 damping: a vertex under the finger returns
                // fully in one event, one at half the reach goes halfway back.
                double distance = Math.sqrt(gdx * gdx + gdy * gdy);
                float d = (float) (1.0 - distance / (gridColumns / 2));
                if (d < 0) {
                    d = 0;
                }

                warpedVerts[i + 0] = x + d * dx;
                warpedVerts[i + 1] = y + d * dy;
            }
        }
    }

    // Shifts nearby vertices along the average direction of recent touch movement
    private void smear(float px, float py) {
        if (warpedVerts == null) return;
        touchHistory.add(new PointF(px, py));
        // Keeps only the latest ten points, dropping the oldest.
        if (touchHistory.size() > 10)
            touchHistory.remove(0);
        if (touchHistory.size() < 2) return;
        PointF pointFPrev = touchHistory.get(0);
        float pxPrev = pointFPrev.x, pyPrev = pointFPrev.y;
        float pxDif = 0, pyDif = 0;
        // The summed differences telescope to newest minus oldest, then get divided by the point
        // count rather than the number of steps. Points at x = 0, 3, 6 give pxDif 6 / 3 = 2.
        for (int i = 1; i < touchHistory.size(); i++) {
            PointF pointF = touchHistory.get(i);
            float px2 = pointF.x, py2 = pointF.y;
            pxDif += px2 - pxPrev;
            pyDif += py2 - pyPrev;
            pxPrev = px2;
            pyPrev = py2;
        }
        pxDif /= touchHistory.size();
        pyDif /= touchHistory.size();
        float damping = 0.5f;

        for (int i = stride; i < stride * gridColumns; i += 2) {
            if (i % stride != 0 && i % stride != gridColumns + gridRows) {
                float x = warpedVerts[i + 0];
                float y = warpedVerts[i + 1];

                float dx = px - x;
                float dy = py - y;

                double distance = Math.sqrt(dx * dx + dy * dy);
                float d = (float) (1.0 - distance / (gridColumns / 2));
                if (d < 0) {
                    d = 0;
                }
                // Each vertex moves by the averaged step times d, with 0.5 damping instead of the
                // 0.05 used by pinch and bulge.
                d *= damping;

                warpedVerts[i + 0] = x + pxDif * d;
                warpedVerts[i + 1] = y + pyDif * d;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new gesture clears the history so smear does not join it to the previous stroke.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchHistory.clear();
        }
        // Undoes the on-screen fit from the last drawWarp: with scale 1.92 and offsetX 60, a touch
        // at x = 252 maps to (252 - 60) / 1.92 = 100 in bitmap pixels. touchMatrix is the new
        // Matrix made in initMesh and nothing here changes it, so mapPoints leaves the point as
        // is.
        float[] point = new float[]{-offsetX / scale + event.getX() / scale,
                -offsetY / scale + event.getY() / scale};
        touchMatrix.mapPoints(point);

        touchIndexX = (int) point[0];
        touchIndexY = (int) point[1];
        touchX = point[0];
        touchY = point[1];
        // Operate depending on mode
        if (mode == 1) {
            animateGrow(touchX, touchY, circlePaint);
            bulge(point[0], point[1]);
        }
        if (mode == 0) {
            animateShrink(touchX, touchY, circlePaint);
            pinch(point[0], point[1]);
        }
        if (mode == 2) {
            smear(point[0], point[1]);
            animating = false;
        }
        if (mode == 3) {
            drag(point[0], point[1]);
            animating = false;
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
