/*
 * Shows one-time guide images over views of a TitleActivity, placing each guide by the gravity
 * list next to or over its target view. setViewGuide waits for the view's first layout and builds
 * a GuideEntity from the view's screen position and the guide bitmap's size. It then hands the
 * entity to showGuide, which uses checkLocationCanShow to test the bounds. If a list item is too
 * close to a screen edge, the entity is parked in waitViewIds and loopCheck retries it every 500
 * ms. Once it fits, calculation gives the top-left corner, and the guide is either shown at once
 * through TitleActivity.showGuide or queued in waitingShowList for checkNext. The static
 * leftX/rightX/topY/bottomY rectangle tracks the area of guides on screen and is reset to zero
 * when a guide finishes. Shown keys are cached in spMap and stored in shared preferences as
 * "guide_" plus the key.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GuideUtils {
    /**
     * Entities whose bounds failed the on-screen check, keyed by getGuideViewId; loopCheck polls
     * them until they pass.
     */
    private static Map<String, GuideEntity> waitViewIds = new HashMap<>();
    /**
     * View ids that already have a pending global-layout listener, so repeated setViewGuide calls
     * don't stack listeners on the same view.
     */
    private static Map<String, View> addOnGlobalViewIds = new HashMap<>();
    private static Map<String, Boolean> spMap = new HashMap<>();
    /**
     * Guides that were measured but not shown at once; checkNext shows them one at a time, first
     * in first out.
     */
    private static LinkedList<GuideShowEntity> waitingShowList = new LinkedList<>();
    private static int leftX, rightX, topY, bottomY;
    private static int displayHeight, displayWidth;
    /**
     * True while a loopCheck chain is scheduled, so that only one 500 ms polling chain runs.
     */
    private static boolean loop = false;
    /**
     * When true, nothing is written to preferences and stored flags are ignored, so only spMap
     * entries from this process count as shown.
     */
    private static boolean debug = false;

    public enum GuideGravity {LEFT, RIGHT, TOP, BOTTOM}

    /**
     * Non-list overload: uses position -1, which means the view is not a list item and skips the
     * screen-edge check.
     */
    public static void setViewGuide(Context context, String key, View view, int guidePicRes, boolean isCovered) {
        setViewGuide(context, key, -1, view, guidePicRes, isCovered);
    }

    public static void setViewGuide(Context context, String key, View view, int guidePicRes, boolean isCovered, List<GuideGravity> gravityList) {
        setViewGuide(context, key, -1, view, guidePicRes, isCovered, gravityList);
    }

    /**
     * Uses the default gravity RIGHT plus BOTTOM, which places the guide above and to the left of
     * the view unless isCovered pulls it over the view.
     */
    public static void setViewGuide(Context context, String key, int position, View view, int guidePicRes, boolean isCovered) {
        List<GuideGravity> gravityList = new ArrayList<>();
        gravityList.add(GuideGravity.RIGHT);
        gravityList.add(GuideGravity.BOTTOM);
        setViewGuide(context, key, position, view, guidePicRes, isCovered, gravityList);
    }

    public static void setViewGuide(final Context context, final String key, final int position, final View view,
                                    final int guidePicRes, final boolean isCovered, final List<GuideGravity> gravityList) {
        // Only TitleActivity can host a guide, because the display step casts the context to it
        // and calls its showGuide.
        if (!(context instanceof TitleActivity)) {
            return;
        }
        if (isShowed(context, key)) {
            return;
        }
        final String viewId = getGuideViewId(view, position);
        // A listener is already waiting for this view (or list row), so a second one would measure
        // and show the same guide twice.
        if (addOnGlobalViewIds.containsKey(viewId)) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs once per registration, not on every later
                // layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Cleared here so setViewGuide can register again for this view, including after
                // the early return below.
                addOnGlobalViewIds.remove(viewId);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // A location of (0,0) is treated as not yet placed on screen; the guide is dropped
                // until setViewGuide is called again.
                if (location[0] == 0 && location[1] == 0) {
                    return;
                }
                GuideEntity guideEntity;
                // An entity already waiting for this id is reused with fresh coordinates instead
                // of decoding the bitmap again.
                if (waitViewIds.containsKey(viewId)) {
                    guideEntity = waitViewIds.remove(viewId);
                    guideEntity.viewX = location[0];
                    guideEntity.viewY = location[1];
                } else {
                    // The bitmap is decoded only to read its pixel size; the ImageView later loads
                    // the same resource itself.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), guidePicRes);
                    guideEntity = new GuideEntity(key, bitmap.getWidth(), bitmap.getHeight(), view.getMeasuredWidth(),
                            view.getMeasuredHeight(), location[0], location[1], isCovered, position, view, guidePicRes,
                            gravityList);
                }
                showGuide(context, guideEntity);
            }
        });
        addOnGlobalViewIds.put(viewId, view);
    }

    /**
     * Returns true when the entity needs no more retries (shown, queued for checkNext, already
     * shown, or activity finishing). Returns false when it is kept waiting.
     */
    private static boolean showGuide(final Context context, final GuideEntity guideEntity) {
        // Returns true when the entity needs no more retries, whether it was shown, queued,
        // already shown or its activity is finishing. Returns false when it is kept waiting. On a
        // true result the id is always removed from waitViewIds, which loopCheck relies on.
        final String viewId = getGuideViewId(guideEntity.view, guideEntity.position);
        if (((TitleActivity) context).isFinishing() || isShowed(context, guideEntity.key)) {
            waitViewIds.remove(viewId);
            return true;
        } else {
            // The screen size is read once and cached in the static fields for the edge check.
            if (displayHeight == 0) {
                displayHeight = DisplayUtils.getScreenHeight(context);
            }
            if (displayWidth == 0) {
                displayWidth = DisplayUtils.getScreenWidth(context);
            }
            return checkLocationCanShow(context, guideEntity, new CheckCanShowListener() {
                @Override
                public boolean getResult(boolean isShow, final int left, final int top, final int right, final int bottom) {
                    if (isShow) {
                        return calculation(context, guideEntity, new CalculationListener() {
                            @Override
                            public boolean getResult(int locationX, int locationY) {
                                ImageView guideImg = (ImageView) View.inflate(context, R.layout.view_guide_item, null);
                                guideImg.setImageResource(guideEntity.guidePicRes);
                                // The guide is shown now if no guide is tracked, meaning all four
                                // bounds are zero, or if the comparison of the tracked rectangle
                                // with this guide's bounds passes. Otherwise the guide goes to
                                // waitingShowList and its key is not yet recorded as shown.
                                if ((leftX == 0 && rightX == 0 && topY == 0 && bottomY == 0) ||
                                        (leftX <= right && rightX >= left && topY >= bottom && bottomY <= top)) {
                                    waitViewIds.remove(viewId);
                                    spMap.put(guideEntity.key, true);
                                    if (!debug) {
                                        SharedPreferenceUtil.saveBoolean(context, "guide_" + guideEntity.key, true);
                                    }
                                    // For a list row, a cancel event is sent to the enclosing
                                    // ListView so any touch or scroll in progress stops while the
                                    // guide appears.
                                    if (guideEntity.position != -1) {
                                        findAndStopListView(guideEntity.view);
                                    }
                                    // The tracked rectangle is merged with this guide's bounds by
                                    // min/max; onFinish resets it to zeros.
                                    leftX = leftX < left ? leftX : left;
                                    rightX = rightX > right ? rightX : right;
                                    topY = topY < top ? topY : top;
                                    bottomY = bottomY > bottom ? bottomY : bottom;
                                    ((TitleActivity) context).showGuide(guideImg, false, locationX, locationY, new OnGuideFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            leftX = 0;
                                            rightX = 0;
                                            topY = 0;
                                            bottomY = 0;
                                        }
                                    });
                                    return true;
                                } else {
                                    waitViewIds.remove(viewId);
                                    waitingShowList.add(new GuideShowEntity(guideImg, locationX, locationY));
                                    return true;
                                }
                            }
                        });
                    } else {
                        // The entity is added only once, and the polling chain is started only if
                        // none is running.
                        if (!waitViewIds.containsKey(viewId)) {
                            waitViewIds.put(viewId, guideEntity);
                            if (!loop) {
                                loop = true;
                                loopCheck(context);
                            }
                        }
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Polls every waiting entity: it refreshes the entity's screen position and calls showGuide
     * again. It then drops duplicates and reschedules itself 500 ms later until waitViewIds is
     * empty.
     */
    private static void loopCheck(final Context context) {
        if (waitViewIds.size() == 0) {
            loop = false;
            return;
        }
        for (Map.Entry<String, GuideEntity> entry : waitViewIds.entrySet()) {
            GuideEntity guideEntity = entry.getValue();
            int[] location = new int[2];
            guideEntity.view.getLocationOnScreen(location);
            guideEntity.viewX = location[0];
            guideEntity.viewY = location[1];
            // A true result means showGuide removed this entry from waitViewIds, and going on with
            // the for-each after that removal would trip the HashMap iterator's
            // concurrent-modification check, so the loop stops and the rest wait for the next
            // tick.
            if (showGuide(context, guideEntity)) {
                break;
            }
            Logger.d("waitViewIds", guideEntity.view.getId() + "_" + guideEntity.position);
        }
        removeInvalid();
        if (loop) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loopCheck(context);
                }
            }, 500);
        }
    }

    /**
     * Finds two waiting list-row entities with different positions but the same nonzero screen
     * coordinates and removes the first of them. Because the map changed, the scan starts over by
     * recursion until no such pair is left.
     */
    private static void removeInvalid() {
        boolean isRe = false;
        for (Map.Entry<String, GuideEntity> entryA : waitViewIds.entrySet()) {
            for (Map.Entry<String, GuideEntity> entryB : waitViewIds.entrySet()) {
                if (entryA.getValue().position != -1 && entryB.getValue().position != -1 && entryA.getValue().position != entryB.getValue().position &&
                        entryA.getValue().viewX == entryB.getValue().viewX && entryA.getValue().viewY == entryB.getValue().viewY) {
                    if (entryA.getValue().viewX != 0 && entryA.getValue().viewY != 0) {
                        isRe = true;
                        waitViewIds.remove(entryA.getKey());
                    }
                    // The inner scan stops at the first matching pair even when nothing was
                    // removed because a coordinate is zero.
                    break;
                }
            }
            if (isRe) {
                break;
            }
        }
        if (isRe) {
            removeInvalid();
        }
    }

    /**
     * Builds the key for a view and row, for example view id 2131 with position 3 gives "2131_3",
     * and position -1 gives just "2131".
     */
    private static String getGuideViewId(View view, int position) {
        return view.getId() + (position != -1 ? "_" + position : "");
    }

    /**
     * Computes the guide's top-left screen coordinates from the gravity; TOP beats BOTTOM and LEFT
     * beats RIGHT, and with neither the guide is centred on the view. Example with BOTTOM and
     * RIGHT, a view at (400,600) of size 80x40 and a 300x150 guide: uncovered gives x=100, y=450,
     * so the guide's bottom-right corner meets the view's top-left. Covered gives x=180, y=490, so
     * the two bottom-right corners line up.
     */
    private static boolean calculation(Context context, GuideEntity guideEntity, CalculationListener calculationListener) {
        int locationY;
        if (guideEntity.gravityList.contains(GuideGravity.TOP)) {
            locationY = guideEntity.viewY;
        } else if (guideEntity.gravityList.contains(GuideGravity.BOTTOM)) {
            locationY = guideEntity.viewY - guideEntity.guideViewHeight + (guideEntity.isCovered ? guideEntity.viewHeight : 0);
        } else {
            locationY = guideEntity.viewY - guideEntity.guideViewHeight / 2 + guideEntity.viewHeight / 2;
        }
        int locationX;
        if (guideEntity.gravityList.contains(GuideGravity.LEFT)) {
            locationX = guideEntity.viewX;
        } else if (guideEntity.gravityList.contains(GuideGravity.RIGHT)) {
            locationX = guideEntity.viewX - guideEntity.guideViewWidth + (guideEntity.isCovered ? guideEntity.viewWidth : 0);
        } else {
            locationX = guideEntity.viewX - guideEntity.guideViewWidth / 2 + guideEntity.viewWidth / 2;
        }
        // With no listener this returns false, which showGuide would treat as still waiting.
        return calculationListener != null && calculationListener.getResult(locationX, locationY);
    }

    /**
     * Computes the combined bounds of view and guide for the same gravity rules, each side taking
     * the larger of the two sizes. It reports whether they fit: rows other than -1 must keep a 30
     * dp margin from the top and bottom of the screen. Example with BOTTOM, view y=600, height 40
     * and a 150-tall guide: bottom=640 and top=490. With an offSet of 90 px on a 1920 px screen,
     * 730<1920 and 400>0, so it passes.
     */
    private static boolean checkLocationCanShow(Context context, GuideEntity guideEntity, CheckCanShowListener checkCanShowListener) {
        int offSet = Utils.dp2px(context, 30);
        int top, bottom, left, right;
        if (guideEntity.gravityList.contains(GuideGravity.TOP)) {
            top = guideEntity.viewY;
            bottom = top + (guideEntity.guideViewHeight > guideEntity.viewHeight ? guideEntity.guideViewHeight : guideEntity.viewHeight);
        } else if (guideEntity.gravityList.contains(GuideGravity.BOTTOM)) {
            bottom = guideEntity.viewY + guideEntity.viewHeight;
            top = bottom - (guideEntity.guideViewHeight > guideEntity.viewHeight ? guideEntity.guideViewHeight : guideEntity.viewHeight);
        } else {
            if (guideEntity.guideViewHeight > guideEntity.viewHeight) {
                top = guideEntity.viewY - guideEntity.guideViewHeight / 2 + guideEntity.viewHeight / 2;
                bottom = guideEntity.viewY + guideEntity.guideViewHeight / 2 + guideEntity.viewHeight / 2;
            } else {
                top = guideEntity.viewY;
                bottom = top + guideEntity.viewHeight;
            }
        }
        if (guideEntity.gravityList.contains(GuideGravity.LEFT)) {
            left = guideEntity.viewX;
            right = left + (guideEntity.guideViewWidth > guideEntity.viewWidth ? guideEntity.guideViewWidth : guideEntity.viewWidth);
        } else if (guideEntity.gravityList.contains(GuideGravity.RIGHT)) {
            right = guideEntity.viewX + guideEntity.viewWidth;
            left = right - (guideEntity.guideViewWidth > guideEntity.viewWidth ? guideEntity.guideViewWidth : guideEntity.viewWidth);
        } else {
            if (guideEntity.guideViewWidth > guideEntity.viewWidth) {
                left = guideEntity.viewX - guideEntity.guideViewWidth / 2 + guideEntity.viewWidth / 2;
                right = guideEntity.viewX + guideEntity.guideViewWidth / 2 + guideEntity.viewWidth / 2;
            } else {
                left = guideEntity.viewX;
                right = left + guideEntity.viewWidth;
            }
        }
        return checkCanShowListener != null && checkCanShowListener.getResult((guideEntity.position == -1 ||
                (bottom + offSet < displayHeight && top - offSet > 0)), left, top, right, bottom);
    }

    /**
     * Called by the host when a guide is closed; shows the next queued guide and returns true, or
     * returns false when the queue is empty.
     */
    public static boolean checkNext(Context context) {
        if (waitingShowList.isEmpty()) {
            return false;
        } else {
            GuideShowEntity guideShowEntity = waitingShowList.removeFirst();
            ((TitleActivity) context).showGuide(guideShowEntity.view, true, guideShowEntity.locationX, guideShowEntity.locationY, new OnGuideFinishListener() {
                @Override
                public void onFinish() {
                    leftX = 0;
                    rightX = 0;
                    topY = 0;
                    bottomY = 0;
                }
            });
            return true;
        }
    }

    /**
     * Reads a key's shown flag from spMap, loading it from preferences on first use so later
     * checks skip storage.
     */
    private static boolean isShowed(Context context, String key) {
        boolean isShowed;
        if (spMap.containsKey(key)) {
            isShowed = spMap.get(key);
        } else {
            isShowed = !debug && SharedPreferenceUtil.getBoolean(context, "guide_" + key, false);
            spMap.put(key, isShowed);
        }
        return isShowed;
    }

    /**
     * Walks up the parent chain to the nearest ListView and sends it an ACTION_CANCEL event; it
     * stops silently when the chain ends at null.
     */
    private static void findAndStopListView(View view) {
        if (view == null) {
            return;
        } else if (view instanceof ListView) {
            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            view.dispatchTouchEvent(motionEvent);
        } else {
            findAndStopListView((View) view.getParent());
        }
    }

    public interface OnGuideFinishListener {
        void onFinish();
    }

    /**
     * The boolean it returns becomes the return value of checkLocationCanShow and, through it, of
     * showGuide.
     */
    private interface CheckCanShowListener {
        boolean getResult(boolean isShow, int left, int top, int right, int bottom);
    }

    private interface CalculationListener {
        boolean getResult(int locationX, int locationY);
    }

    private static class GuideEntity {
        public String key;
        /**
         * Pixel size of the guide bitmap, used in the placement and bounds calculations.
         */
        public int guideViewWidth;
        public int guideViewHeight;
        public int viewWidth;
        public int viewHeight;
        /**
         * Screen coordinates of the target view; loopCheck refreshes them on every retry.
         */
        public int viewX;
        public int viewY;
        public boolean isCovered;
        /**
         * Row index in a list, or -1 for a view that is not a list row.
         */
        public int position;
        public View view;
        public int guidePicRes;
        public List<GuideGravity> gravityList;

        public GuideEntity(String key, int guideViewWidth, int guideViewHeight, int viewWidth, int viewHeight,
                           int viewX, int viewY, boolean isCovered, int position, View view, int guidePicRes,
                           List<GuideGravity> gravityList) {
            this.key = key;
            this.guideViewWidth = guideViewWidth;
            this.guideViewHeight = guideViewHeight;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.viewX = viewX;
            this.viewY = viewY;
            this.isCovered = isCovered;
            this.position = position;
            this.view = view;
            this.guidePicRes = guidePicRes;
            this.gravityList = gravityList;
        }
    }

    /**
     * A guide image and its computed top-left screen position, held until checkNext shows it.
     */
    private static class GuideShowEntity {
        public View view;
        public int locationX;
        public int locationY;

        public GuideShowEntity(View view, int locationX, int locationY) {
            this.view = view;
            this.locationX = locationX;
            this.locationY = locationY;
        }
    }
}
