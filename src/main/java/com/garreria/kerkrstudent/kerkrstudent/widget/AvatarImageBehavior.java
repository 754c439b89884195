package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solvimex.kerkrstudent.R;

/**
 * Moves and shrinks the avatar toward the toolbar as the toolbar's Y changes. A ratio of 1 leaves
 * the avatar at its captured start, and 0 puts it at the collapsed position and size.
 */
public class AvatarImageBehavior extends CoordinatorLayout.Behavior {
    private Context context;
    private int startY; // starting y position of avatar image
    private int dependencyHalfHeight; // half of the height of the dependency view (the Toolbar)
    private int startSize; // starting size of the avatar image
    private int startX;
    private int finalX;
    private int finalSize; // ending size of the avatar image
    private float endY; // final y position of avatar image
    private float imageWidth; // width of the avatar image

    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        init();
    }

    private void init() {
        loadImageWidth();
    }



    /**
     * Each value is captured the first time it reads non-zero and then kept. A view that is not
     * laid out yet reads 0, so its value is tried again on the next call. startX and startY are
     * centre points, not edges.
     */
    private void captureInitialValues(ImageView avatar, View dependency) {
        if (startY == 0) {
            startY = (int) (avatar.getY() + (avatar.getHeight() / 2));
        }

        if (dependencyHalfHeight == 0) {
            dependencyHalfHeight = dependency.getHeight() / 2;
        }

        if (startSize == 0) {
            startSize = avatar.getHeight();
        }

        if (finalSize == 0) {
            finalSize = context.getResources().getDimensionPixelOffset(R.dimen.image_final_width);
        }

        if (startX == 0) {
            startX = (int) (avatar.getX() + (avatar.getWidth() / 2));
        }

        if (finalX == 0) {
            finalX = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) +
                    finalSize / 2;
        }

        if (endY == 0) {
            endY = dependency.getY() + (dependency.getHeight() / 2);
        }
    }

    private void loadImageWidth() {
        imageWidth = context.getResources().getDimension(R.dimen.image_width);
    }

    /**
     * @return the height of the status bar
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimen, so the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean dependsOnToolbar(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof Toolbar;
    }

    /**
     * This is what performs the animation.
     * As the user scrolls, we calculate the animated view's new offsets.
     *
     * @param parent     the CoordinatorLayout
     * @param child      the child view of the CoordinatorLayout (the avatar ImageView)
     * @param dependency the dependency of the child view (the Toolbar)
     * @return true
     */
    public boolean updateAvatar(CoordinatorLayout parent, ImageView child, View dependency) {
        captureInitialValues(child, dependency);
        // Distance over which the toolbar's Y maps onto the ratio. For example, with endY 300 and
        // a status bar of 75, a toolbar at Y 225 gives ratio 1 and at Y 0 gives ratio 0.
        int collapseRange = (int) (endY - getStatusBarHeight());
        float ratio = dependency.getY() / collapseRange; // should range between 1-0, where 1 is expanded and 0 collapsed
        // avatar image animation for X
        float availableXScroll = (startX - finalX) * (1 - ratio) + (child.getWidth() / 2);
        float availableYScroll = (startY - dependencyHalfHeight) * (1 - ratio) + (child.getHeight() / 2);
        float availableSizeScroll = (startSize - finalSize) * (1 - ratio);

        child.setY(startY - availableYScroll);
        child.setX(startX - availableXScroll);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                child.getLayoutParams();
        // Width and height get the same value, so the avatar stays square. Its size is based on
        // the captured height.
        lp.width = (int) (startSize - availableSizeScroll);
        lp.height = (int) (startSize - availableSizeScroll);
        child.setLayoutParams(lp);

        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        // The child is cast to ImageView, so attaching this behavior to any other view type throws
        // ClassCastException.
        return dependsOnToolbar(parent, (ImageView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child,
                                          View dependency) {
        return updateAvatar(parent, (ImageView) child, dependency);
    }
}
