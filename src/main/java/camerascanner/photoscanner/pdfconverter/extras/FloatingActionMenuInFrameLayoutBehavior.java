/*
 * Hides a FloatingActionMenu's button as content scrolls toward its end and shows it again on
 * scrolling back, once the consumed vertical distance in one direction passes half the height of
 * the menu's first child. onStartNestedScroll sets that threshold, onNestedScroll adds each
 * dyConsumed to scrollOffset and toggles the button, and onStopNestedScroll zeroes the offset. The
 * two fields therefore carry state only across the callbacks of one nested scroll.
 */
package camerascanner.photoscanner.pdfconverter.extras;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

public class FloatingActionMenuInFrameLayoutBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {

    /**
     * Half the first child's height in pixels, recomputed at the start of each nested scroll.
     */
    public int scrollThreshold = 0;
    public int scrollOffset = 0;

    public FloatingActionMenuInFrameLayoutBehavior() {
        super();
    }

    /**
     * Lets a layout attach this behavior by class name, since CoordinatorLayout builds such
     * behaviors through the (Context, AttributeSet) constructor.
     */
    public FloatingActionMenuInFrameLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View directTargetChild, View target, int axes) {
        // Falls back to the menu itself when it has no children, so the threshold is always taken
        // from some view.
        View menu_item = child.getChildCount() > 0 ? child.getChildAt(0) : child;
        scrollThreshold = menu_item.getHeight() / 2;

        // Accepts every nested scroll regardless of axes, so the callbacks below run for each one.
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Restart counting when the scroll direction changes
        if (this.scrollOffset * dyConsumed < 0) {
            this.scrollOffset = 0;
        }
        // Example with a threshold of 50: steps of 30 and 30 reach 60 and hide the button; a
        // following -20 flips direction, resets to 0 and gives -20, and a further -40 reaches -60
        // and shows it.
        this.scrollOffset += dyConsumed;
        // Toggle the menu button once the scrolled distance passes the threshold
        if (this.scrollOffset > this.scrollThreshold && !child.isMenuButtonHidden()) {
            child.hideMenuButton(true);
        } else if (this.scrollOffset < -this.scrollThreshold && child.isMenuButtonHidden()) {
            child.showMenuButton(true);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        // The threshold is kept, but the next gesture starts counting from zero.
        this.scrollOffset = 0;
    }
}
