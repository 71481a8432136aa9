package apps.goshi.independenceday.frames.gesture;

import android.view.MotionEvent;

/**
 * Moves, scales and turns the item under the first finger. One finger drags the item; two
 * fingers drag it with their midpoint, scale it by their spread and turn it by their angle.
 */
public class GestureController<T> {

    public interface GestureListener<T> {
        T findItemAt(GestureState state);

        void selectItem(T item, GestureState state);

        /**
         * Fill the transform with the item's current geometry.
         */
        void applyTransform(T item, GestureTransform transform);

        boolean moveItem(T item, GestureTransform transform, GestureState state);
    }

    /**
     * A copy of up to two touching fingers.
     */
    public static class GestureState {
        private final float[] xs = new float[2], ys = new float[2], pressures = new float[2];
        private int pointerCount;
        private boolean touching;

        public float getX() { return xs[0]; }
        public float getY() { return ys[0]; }
        public float[] getXs() { return xs; }
        public float[] getYs() { return ys; }
        public float[] getPressures() { return pressures; }
        public int getPointerCount() { return pointerCount; }
        public boolean isTouching() { return touching; }

        public void set(GestureState other) {
            System.arraycopy(other.xs, 0, xs, 0, 2);
            System.arraycopy(other.ys, 0, ys, 0, 2);
            System.arraycopy(other.pressures, 0, pressures, 0, 2);
            pointerCount = other.pointerCount;
            touching = other.touching;
        }

        /**
         * Reads the first two fingers of the event, leaving out the one being lifted.
         */
        private void read(MotionEvent event) {
            int action = event.getActionMasked();
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            pointerCount = 0;
            for (int i = 0; i < event.getPointerCount() && pointerCount < 2; i++) {
                if (i != lifted) {
                    xs[pointerCount] = event.getX(i);
                    ys[pointerCount] = event.getY(i);
                    pressures[pointerCount] = event.getPressure(i);
                    pointerCount++;
                }
            }
            touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }
    }

    /**
     * An item's centre, scale and angle (in radians), with flags telling which of them a
     * gesture may change.
     */
    public static class GestureTransform {
        private float centerX, centerY, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float centerX, float centerY, boolean updateScale, float scale,
                        boolean updateScaleXY, float scaleX, float scaleY,
                        boolean updateAngle, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getCenterX() { return centerX; }
        public float getCenterY() { return centerY; }
        public float getScale() { return scale; }
        public float getScaleX() { return scaleX; }
        public float getScaleY() { return scaleY; }
        public float getAngle() { return angle; }
    }

    /**
     * Spans shorter than this (in pixels) are not used to scale.
     */
    private static final float MIN_SPAN = 20f;

    private final GestureListener<T> listener;
    private final GestureState state = new GestureState();
    private final GestureTransform start = new GestureTransform();
    private final GestureTransform transform = new GestureTransform();
    private T item;

    // Finger position (or midpoint), spread and angle when the current fingers went down
    private float startX, startY, startSpan, startSpanX, startSpanY, startAngle;

    public GestureController(GestureListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Returns true while a gesture on an item is under way.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        state.read(event);
        if (action == MotionEvent.ACTION_DOWN) {
            item = listener.findItemAt(state);
            if (item != null) {
                listener.selectItem(item, state);
                begin();
            }
            return item != null;
        }
        if (item == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                move();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                begin();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                item = null;
                listener.selectItem(null, state);
                break;
        }
        return true;
    }

    /**
     * Takes the item's current geometry and the fingers' positions as the new starting point.
     */
    private void begin() {
        listener.applyTransform(item, start);
        startX = state.xs[0];
        startY = state.ys[0];
        if (state.pointerCount > 1) {
            float dx = state.xs[1] - state.xs[0], dy = state.ys[1] - state.ys[0];
            startX += dx / 2;
            startY += dy / 2;
            startSpan = (float) Math.hypot(dx, dy);
            startSpanX = Math.abs(dx);
            startSpanY = Math.abs(dy);
            startAngle = (float) Math.atan2(dy, dx);
        }
    }

    private void move() {
        float x = state.xs[0], y = state.ys[0];
        float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
        if (state.pointerCount > 1) {
            float dx = state.xs[1] - state.xs[0], dy = state.ys[1] - state.ys[0];
            x += dx / 2;
            y += dy / 2;
            if (start.updateScale) {
                scale *= ratio((float) Math.hypot(dx, dy), startSpan);
            }
            if (start.updateScaleXY) {
                scaleX *= ratio(Math.abs(dx), startSpanX);
                scaleY *= ratio(Math.abs(dy), startSpanY);
            }
            if (start.updateAngle) {
                angle += (float) Math.atan2(dy, dx) - startAngle;
            }
        }
        transform.set(start.centerX + x - startX, start.centerY + y - startY,
                start.updateScale, scale, start.updateScaleXY, scaleX, scaleY,
                start.updateAngle, angle);
        listener.moveItem(item, transform, state);
    }

    /**
     * How much a span grew since the start, or 1 when the start span is too short to compare.
     */
    private static float ratio(float span, float startSpan) {
        return startSpan < MIN_SPAN ? 1 : Math.max(span, MIN_SPAN) / startSpan;
    }
}
