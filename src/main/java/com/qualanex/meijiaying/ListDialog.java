/*
 * Builds a bottom sheet that lists text entries, optional header rows and a cancel row, all
 * inflated from the items_dialog layout. Callers create a Builder, add entries, set listeners, row
 * height and corner radius, then call show, which turns each entry into a fixed-height centered
 * row, wires the clicks and displays the dialog. Tapping an entry reports its index and entry to
 * the item listener and then dismisses; the cancel row calls the dismiss listener itself. Row
 * height is read only inside show, while the listeners are read at click time.
 */
package com.qualanex.meijiaying;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualanex.meijiaying.widget.ItemTextView;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BottomSheetDialog {
    /**
     * dp转px (dp to px)
     */
    private static int dpToPx(Context context, int dpValue) {
        // The float result is cast to int, dropping any fraction.
        return (int) DensityUtils.dpToPx(context, dpValue);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Private, so instances come only from Builder.
     */
    private ListDialog(Context context) {
        super(context);
    }


    public interface OnItemClickListener {
        void onItemClick(int position, ItemBean item);
    }

    /**
     * One row's text, view tag, attached data and color; textColor is a color resource id,
     * resolved through ContextCompat.getColor in show and black by default.
     */
    public static class ItemBean {
        @Override
        public String toString() {
            return "ItemBean{" +
                    "name='" + name + '\'' +
                    ", textColor=" + textColor +
                    ", t=" + t +
                    '}';
        }

        private CharSequence name;
        private String tag;

        private int textColor = android.R.color.black;
        /**
         * Read only for header rows; entry rows take the Builder's itemTextSize instead.
         */
        private int textSize = 16;
        private Object t;

        public String getTag() {
            return tag;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setName(CharSequence name) {
            this.name = name;
        }

        public void setData(Object t) {
            this.t = t;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * Creates the dialog and inflates the layout in the constructor, so setCornerRadius can change
     * the card and cancel view at once, before show.
     */
    public static class Builder {
        private int itemTextSize = 16;
        private OnItemClickListener itemClickListener;
        private DialogInterface.OnDismissListener dismissListener;
        private List<ItemBean> items = new ArrayList<>();
        private List<ItemBean> headerItems = new ArrayList<>();
        private BottomSheetDialog dialog;
        private Context context;
        private LinearLayout contentView;
        private CardView cardView;
        private RoundCornerTextView cancelView ;

        private boolean hideCancel;

        /**
         * -1 leaves the scroll view's max height untouched; show applies it only when it is above
         * -1.
         */
        private int maxHeight = -1;
        /**
         * In dp; show converts it to pixels for every header, entry and cancel row.
         */
        private int itemHeight = 40;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new ListDialog(context);
            contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.items_dialog, null);
            cancelView = contentView.findViewById(R.id.tv_cancel);
            cardView = contentView.findViewById(R.id.card);
        }


        public Builder addText(CharSequence t) {
            // Color 0 keeps the default black text.
            addItem(t, null, null, 0);
            return this;
        }

        public Builder addItem(CharSequence t, String tag, Object data, int color) {
            ItemBean item = new ItemBean();
            item.setName(t);
            item.setData(data);
            item.setTag(tag);
            // 0 means no color was given.
            if (color != 0) {
                item.setTextColor(color);
            }
            items.add(item);
            return this;
        }






        public Builder show() {
            // With no entries, neither header nor entry rows are built, but the dialog still shows
            // its cancel row.
            if (items.size() > 0) {
                MaxScorllView scrollView = contentView.findViewById(R.id.maxScorllView);
                if (maxHeight > -1)
                    scrollView.setMaxHeight(maxHeight);
                LinearLayout container = contentView.findViewById(R.id.layout_container);
                // Header rows get no click listener and no tag, and use their own text size.
                for (int i = 0; i < headerItems.size(); i++) {
                    ItemBean item = headerItems.get(i);
                    ItemTextView itemView = new ItemTextView(context);
                    itemView.setText(item.name);
                    itemView.setTextColor(ContextCompat.getColor(context, item.getTextColor()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = dpToPx(context, itemHeight);
                    itemView.setLayoutParams(params);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
                    container.addView(itemView);
                }
                for (int i = 0; i < items.size(); i++) {
                    ItemBean item = items.get(i);
                    ItemTextView itemView = new ItemTextView(context);
                    itemView.setText(item.name);
                    itemView.setTag(item.getTag());
                    itemView.setTextColor(ContextCompat.getColor(context, item.textColor));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = dpToPx(context, itemHeight);
                    itemView.setLayoutParams(params);
                    itemView.setGravity(Gravity.CENTER);
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
                    // The index is copied into a final local so each listener reports its own row,
                    // e.g. the third entry reports 2.
                    final int position = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (Builder.this.itemClickListener != null) {
                                // The row's displayed text is written back into the entry as a
                                // String before the listener receives it.
                                item.setName(itemView.getText().toString());
                                Builder.this.itemClickListener.onItemClick(position, item);
                            }
                            // The dialog closes on any entry tap, whether or not a listener is
                            // set.
                            dialog.dismiss();
                        }
                    });
                    container.addView(itemView);
                }
            }

            if (hideCancel) {
                cancelView.setVisibility(View.GONE);
            }

            dialog.setContentView(contentView);
            // Not cancelable, so back press and outside touches do not close it; only an entry or
            // the cancel row does.
            dialog.setCancelable(false);
            dialog.show();
            ((View) contentView.getParent()).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            ViewGroup.LayoutParams layoutParams = cancelView.getLayoutParams();
            layoutParams.height = dpToPx(context, itemHeight);
            cancelView.setLayoutParams(layoutParams);
            cancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dismiss listener runs only from the cancel row, not after an entry tap,
                    // and is called before the dialog closes.
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            // The argument is in dp and is converted to pixels; the cancel view receives the
            // truncated int.
            cornerRadius = DensityUtils.dpToPx(context,cornerRadius);
            cardView.setRadius(cornerRadius);
            cancelView.setCorner((int)cornerRadius);
            return this;
        }

        public Builder setItemHeight(int itemHeight) {
            // Has an effect only if called before show, which sizes all rows.
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

    }
}
