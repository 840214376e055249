// Stand-in for android-wheel (kankan.wheel.widget.adapters.ArrayWheelAdapter): the items of a
// WheelView from an array, with the text size (sp) and padding (dp) the wheel draws them with.
// Written from the app's callers.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int textSize = 18;
    private int textPadding = 5;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The item's text, or null outside the array. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public Context getContext() {
        return context;
    }
}
