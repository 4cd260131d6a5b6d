/*
 * Lists each slideshow category from the article cache with its top entry and opens the slide
 * viewer for the tapped one. onCreate loads the categories once through ArticleManager into data,
 * and that list backs both the adapter and the click handler. A list position therefore indexes
 * the same entry in both places, and a tap passes that entry's category name under "catName".
 */
package com.bravoTec;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravoTec.model.Diaporama;
import com.bravoTec.service.ArticleManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the slideshow categories of the cache, each with its newest slide. A tap opens
 * DiaporamaShowImage on that category, passed as "catName".
 */
public class DiaporamaActivity extends ListActivity {

	/**
	 * Filled once in onCreate and never reloaded, so the list does not change while the screen
	 * stays open.
	 */
	ArrayList<Diaporama> data;
	ArticleManager articleManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);

		articleManager = new ArticleManager(this);
		data = articleManager.getDiaporamaCatWithTopArticle();

		setListAdapter(new DiaporamaAdapter(this, data));
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		Bundle objetbunble = new Bundle();
		objetbunble.putString("catName", data.get(position).getCatName());

		Intent defineIntent = new Intent(this, DiaporamaShowImage.class);
		defineIntent.putExtras(objetbunble);
		startActivity(defineIntent);
	}

	private class DiaporamaAdapter extends ArrayAdapter<Diaporama> {

		public DiaporamaAdapter(Context context, ArrayList<Diaporama> objects) {
			super(context, R.layout.list_diaporama, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so no row view is reused.
			View row = getLayoutInflater().inflate(R.layout.list_diaporama, parent, false);
			Diaporama diaporama = getItem(position);

			((TextView) row.findViewById(R.id.diaporamaCat)).setText(diaporama.getCatName());
			((TextView) row.findViewById(R.id.diaporamaTitle)).setText(diaporama.getTitle());

			ImageView image = (ImageView) row.findViewById(R.id.diaporamaImage);
			// The image file is named after the slideshow id. When no file with that name exists,
			// the bundled default drawable is shown instead.
			String imgpath = "/data/data/com.bravoTec/Images/Diaporama-img-"
					+ diaporama.getIdDiaporama() + ".jpg";
			if (new File(imgpath).exists()) {
				image.setImageBitmap(BitmapFactory.decodeFile(imgpath));
			} else {
				image.setImageResource(R.drawable.defaultdiaporama);
			}

			return row;
		}
	}

}
