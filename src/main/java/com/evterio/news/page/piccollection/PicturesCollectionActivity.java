/*
 * Opens the picture gallery screen. launch packs a document id, image list, caption list and two
 * more values into the Intent, and onCreate hosts a PicturesCollectionFragment built from the id,
 * images and captions.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

import java.util.ArrayList;

/**
 * 图集
 */
public class PicturesCollectionActivity extends BaseActivity {


    public static void launch(Context context, String docId, ArrayList<String> images, ArrayList<String> descs, String cmpid, String docTitle){
        Intent intent =new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra("docid", docId);
        intent.putStringArrayListExtra("images", images);
        intent.putStringArrayListExtra("descs", descs);
        intent.putExtra("DOC_pdid", cmpid);
        intent.putExtra("DOC_pdname", docTitle);
        context.startActivity(intent);
    }


    /**
     * The fragment is added only on a first creation; after recreation the fragment manager
     * restores it, and adding it again would stack a second copy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection_layout);
        String docId = getIntent().getStringExtra("docid");
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ArrayList<String> descs = getIntent().getStringArrayListExtra("descs");
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, PicturesCollectionFragment.newInstance(docId, images, descs)).commitAllowingStateLoss();
    }


    /**
     * Returns false to the BaseActivity showStatusBarPlaceView hook.
     */
    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }
}
