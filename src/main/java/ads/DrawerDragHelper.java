package ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drags the drawer of a host view up and down: the drawer is the host's last child, open at its
 * laid-out place and closed when moved down until only its top PEEK_DP show. A vertical drag that
 * starts on the drawer moves it after the touch slop; on release it settles to the nearer end.
 */
public class DrawerDragHelper {
    private static final int PEEK_DP = 48;

    public interface Listener {
        void onDrawerSettled(boolean open);
    }

    private final ViewGroup host;
    private final int touchSlop;
    private final int peek;
    private Listener listener;
    private float downX, downY, downTranslation;
    private boolean downOnDrawer;
    private boolean dragging;

    public DrawerDragHelper(ViewGroup host) {
        this.host = host;
        touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        peek = (int) (PEEK_DP * host.getResources().getDisplayMetrics().density);
        // The host has no onTouchEvent of its own: once it takes the gesture, or when no child
        // takes the down event, the events come here.
        host.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown(event);
                        return downOnDrawer;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(event);
                        return true;
                    default:
                        onTouchUp(event);
                        return true;
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private View drawer() {
        int count = host.getChildCount();
        return count > 0 ? host.getChildAt(count - 1) : null;
    }

    public boolean isAvailable() {
        return drawer() != null;
    }

    /** True once the drawer is taller than the part that stays out when closed. */
    public boolean isTouchEnabled() {
        View drawer = drawer();
        return drawer != null && drawer.getHeight() > peek;
    }

    private int closedOffset() {
        return Math.max(0, drawer().getHeight() - peek);
    }

    public boolean onTouchDown(MotionEvent event) {
        dragging = false;
        downX = event.getRawX();
        downY = event.getRawY();
        View drawer = drawer();
        downOnDrawer = isTouchEnabled() && event.getY() >= drawer.getTop() + drawer.getTranslationY();
        if (downOnDrawer) {
            drawer.animate().cancel();
            downTranslation = drawer.getTranslationY();
        }
        return downOnDrawer;
    }

    /** Returns true while the drawer is being dragged, so the host takes the gesture. */
    public boolean onTouchMove(MotionEvent event) {
        if (!downOnDrawer) {
            return false;
        }
        float dy = event.getRawY() - downY;
        if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getRawX() - downX)) {
            dragging = true;
        }
        if (dragging) {
            drawer().setTranslationY(Math.max(0, Math.min(closedOffset(), downTranslation + dy)));
        }
        return dragging;
    }

    public boolean onTouchUp(MotionEvent event) {
        downOnDrawer = false;
        if (!dragging) {
            return false;
        }
        dragging = false;
        View drawer = drawer();
        boolean open = drawer.getTranslationY() < closedOffset() / 2f;
        drawer.animate().translationY(open ? 0 : closedOffset());
        if (listener != null) {
            listener.onDrawerSettled(open);
        }
        return true;
    }
}
