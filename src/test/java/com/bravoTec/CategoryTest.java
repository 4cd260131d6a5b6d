/*
 * Robolectric tests of the category list, which has fifteen rows. Row 0 opens the slideshow list,
 * and rows 1 to 14 open the home list with a CatId and close the category screen. The filter test
 * checks that a row keeps its own id after filtering.
 */
package com.bravoTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	@Test
	public void rowsOpenTheirCategoryAndCloseTheScreen() {
		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		ListView list = categories.getListView();
		assertEquals(15, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Carrières", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.icon_case,
				shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

		shadowOf(list).performItemClick(0);
		assertEquals(DiaporamaActivity.class.getName(),
				shadowOf(categories).getNextStartedActivity().getComponent().getClassName());

		// Expected CatId for rows 1 to 14, indexed by position minus 1, because row 0 goes to
		// DiaporamaActivity instead.
		int[] catIds = { 33, 6, 2, 3, 5, 7, 11, 12, 13, 14, 15, 16, 27, 32 };
		for (int position = 1; position < 15; position++) {
			shadowOf(list).performItemClick(position);
			Intent next = shadowOf(categories).getNextStartedActivity();
			assertEquals(BravoTecActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(catIds[position - 1], next.getIntExtra("CatId", -1));
		}
		assertTrue(categories.isFinishing());
	}

	@Test
	public void aFilteredRowOpensItsOwnCategory() throws Exception {
		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		ListView list = categories.getListView();
		((ArrayAdapter<?>) list.getAdapter()).getFilter().filter("Culture");
		for (int i = 0; i < 250 && list.getAdapter().getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		// The one remaining row gives CatId 7, the id that position 6 gets in the unfiltered list.
		// Ids therefore follow the row, not its current position.
		assertEquals(7, shadowOf(categories).getNextStartedActivity().getIntExtra("CatId", -1));
	}
}
