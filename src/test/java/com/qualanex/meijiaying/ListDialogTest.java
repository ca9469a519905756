/*
 * Tests ListDialog.Builder through the shown dialog's views, looked up by id. It checks row text,
 * colour, height and corner radii, then what a row tap or the cancel row reports and whether the
 * sheet closes. Each test takes ShadowDialog's newest dialog right after show(), so it relies on
 * show() creating and showing a Dialog synchronously.
 */
package com.qualanex.meijiaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        // The theme must be set before setup() runs onCreate, or AppCompat cannot build the
        // activity.
        activity = controller.setup().get();
    }

    @Test
    public void tappedRowReportsPositionAndItemAndClosesSheet() {
        List<Integer> positions = new ArrayList<>();
        List<ListDialog.ItemBean> items = new ArrayList<>();
        new ListDialog.Builder(activity)
                .addText("first")
                .addItem("second", "tag", 7, android.R.color.holo_red_dark)
                .setItemHeight(50)
                .setCornerRadius(10.5f)
                .setOnItemClickListener((position, item) -> {
                    positions.add(position);
                    items.add(item);
                })
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout container = dialog.findViewById(R.id.layout_container);
        // Builder sizes are given in dp, so the expected px values come from the same display
        // density.
        float density = activity.getResources().getDisplayMetrics().density;
        // The card radius keeps its fraction, and delta 0 demands an exact match: at density 2,
        // 10.5 dp must give 21.0.
        assertEquals(10.5f * density, ((CardView) dialog.findViewById(R.id.card)).getRadius(), 0f);
        // The cancel row's radius is cast to int, so a fractional px value is truncated: at
        // density 1.5, 15.75 becomes 15.
        assertEquals((int) (10.5f * density), ((GradientDrawable) dialog.findViewById(R.id.tv_cancel).getBackground()).getCornerRadius(), 0f);
        // addText and addItem each add exactly one row, in call order.
        assertEquals(2, container.getChildCount());
        assertEquals("first", ((TextView) container.getChildAt(0)).getText().toString());
        TextView second = (TextView) container.getChildAt(1);
        assertEquals("second", second.getText().toString());
        // The colour argument is a resource id, which is resolved through the context to an ARGB
        // value.
        assertEquals(activity.getColor(android.R.color.holo_red_dark), second.getCurrentTextColor());
        // The item height also becomes a truncated int px value, so 50 dp at density 1.5 gives 75.
        assertEquals((int) (50 * density), second.getLayoutParams().height);

        second.performClick();

        // The position is the zero-based row index, so the second row reports 1.
        assertEquals(Collections.singletonList(1), positions);
        assertEquals("tag", items.get(0).getTag());
        // ItemBean.toString must include the row text as name='…'.
        assertTrue(items.get(0).toString().contains("name='second'"));
        // A row tap also dismisses the sheet, not just the cancel row.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelRowCallsDismissListenerAndClosesSheet() {
        List<DialogInterface> dismissed = new ArrayList<>();
        new ListDialog.Builder(activity).addText("only").setOnDismissListener(dismissed::add).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        // The cancel label is fixed at "取消", since this builder never sets it.
        assertEquals("取消", cancel.getText().toString());

        cancel.performClick();

        // The dismiss listener gets the dialog itself, exactly once for one tap.
        assertEquals(Collections.singletonList(dialog), dismissed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sheetWithoutItemsHasNoRowsAndRowWithoutListenerStillCloses() {
        // A builder with no rows still shows a sheet, with an empty container.
        new ListDialog.Builder(activity).show();
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(empty.isShowing());
        assertEquals(0, ((LinearLayout) empty.findViewById(R.id.layout_container)).getChildCount());

        new ListDialog.Builder(activity).addText("row").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.layout_container)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }
}
