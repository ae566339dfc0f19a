/*
 * Image picker: a caller opens it with start(), passing an AlbumParam and any images already
 * picked, and reads the outcome back through getResultImages. After binding views it asks for
 * storage read permission. Once that is granted, the presenter scans images and calls back
 * showAlbums, which fills the folder drawer and shows the first folder in a four-column grid. Taps
 * arrive as onFolderSelected and onImageSelected; the running selection lives in selectedImages
 * and the counter text follows it. The select button returns the selection with RESULT_OK, and
 * leaving any other way sets no result.
 */
package com.cyvetec.comic.ui.photo.album;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.ui.adapter.AlbumFolderAdapter;
import com.cyvetec.comic.ui.adapter.AlbumImageAdapter;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.nightmode.NightModeManager;
import com.cyvetec.library.ui.view.VerticalDrawerLayout;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends GestureBaseActivity implements AlbumView {

    /**
     * Filled by ButterKnife.bind in onCreate through AlbumActivity_ViewBinding, which writes these
     * package-visible fields directly.
     */
    @BindView(R.id.toolbar_switch_layout)
    View mSwitchLayout;
    @BindView(R.id.toolbar_switch)
    ImageView mSwitcher;
    @BindView(com.luck.picture.lib.R.id.toolbar_center_title)
    TextView selectedFolderTitle;
    @BindView(R.id.drawer_layout)
    VerticalDrawerLayout mDrawerLayout;
    @BindView(R.id.images_recycler_view)
    RecyclerView mImageRecyclerView;
    @BindView(R.id.folder_recycler_view)
    RecyclerView mFolderRecyclerView;
    @BindView(R.id.select_text)
    TextView mSelectTextView;
    @BindView(R.id.select_button)
    View mSelectButton;

    /**
     * Required: without it the activity finishes in onCreate. Its maxCount and multiSelect drive
     * the counter and the selection rules.
     */
    private AlbumParam albumParam;
    /**
     * Picked images in pick order. The list starts as the one passed to start(), is given to the
     * presenter, and is what the select button returns.
     */
    private ArrayList<ImageInfo> selectedImages;
    private ImageScannerPresenter presenter;

    private AlbumFolderAdapter folderAdapter;
    private AlbumImageAdapter imageAdapter;

    LinearLayoutManager folderLayoutManager;
    GridLayoutManager imageLayoutManager;

    /**
     * A null selection becomes an empty list so the image extra is always present. The request
     * code 10003 is what getResultImages later checks.
     */
    public static void start(Activity activity, AlbumParam param, ArrayList<ImageInfo> selectedImages) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("_INTENT_EXTRA_ALBUM_PARAM_", param);
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        intent.putExtra(AlbumActivity.ALBUM_IMAGE_ARRAY_EXTRA, selectedImages);
        activity.startActivityForResult(intent, 10003);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        // Stopping here matters because the code below, updateSelectedText included, reads
        // albumParam.
        if (!parseIntent()) {
            finish();
            return;
        }

        Toolbar toolbarActionbar = (Toolbar) ViewExposureAop.findExposureView(this, R.id.toolbar_actionbar,
                "com.cyvetec.comic.ui.photo.album.AlbumActivity : onCreate : (Landroid/os/Bundle;)V");
        toolbarActionbar.setTitle("");
        toolbarActionbar.setNavigationIcon(com.luck.picture.lib.R.drawable.ic_up_indicator);
        toolbarActionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from TeenageAspect.isClickAllowed drops the click before any
                // tracking or finish.
                if (TeenageAspect.isClickAllowed(v))  return;
                TrackAspect.onViewClickBefore(v);
                finish();

                TrackAspect.onViewClickAfter(v);
            }
        });

        mFolderRecyclerView.setHasFixedSize(true);
        folderLayoutManager = new LinearLayoutManager(this);
        mFolderRecyclerView.setLayoutManager(folderLayoutManager);

        mImageRecyclerView.setHasFixedSize(true);
        imageLayoutManager = new GridLayoutManager(this, 4);
        imageLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mImageRecyclerView.setLayoutManager(imageLayoutManager);
        // Gives each cell the left and top gap defined in ItemDecoration below.
        mImageRecyclerView.addItemDecoration(new ItemDecoration());

        mSwitchLayout.setOnClickListener(clickListener);
        mSelectButton.setOnClickListener(clickListener);

        mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Turns the switcher arrow with the drawer: for example, an offset of 0.5 rotates
                // it 90 degrees and an offset of 1 rotates it 180.
                mSwitcher.setRotation(slideOffset * 180f);
            }
        });

        // Built before the permission branch so that onRequestPermissionsResult can start loading
        // with it later.
        presenter = new ImageScannerPresenterImpl(this, selectedImages);
        // Without permission, loading waits for the grant result of request code 1. The toast only
        // explains the request when the system says a rationale is due.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                UIUtil.showToast(R.string.grant_advice_read_album, 0);
            }
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            presenter.loadImages(getApplicationContext(), getSupportLoaderManager());
        }

        updateSelectedText();
    }

    /**
     * Returns false only when the album param extra is missing. A missing image list leaves
     * selectedImages null, and onImageSelected creates the list on the first pick.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            albumParam = intent.getParcelableExtra("_INTENT_EXTRA_ALBUM_PARAM_");
            if (albumParam == null) {
                finish();
                return false;
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                selectedImages = (ArrayList<ImageInfo>) bundle.getSerializable(ALBUM_IMAGE_ARRAY_EXTRA);
            }
        }
        return true;
    }

    private void toggleFolderDrawer() {
        if (mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
        } else {
            mDrawerLayout.openDrawerView();
        }
    }

    private int getSelectedCount() {
        return Utility.getSize(selectedImages);
    }

    private void updateSelectedText() {
        // A maxCount of 0 or less means no limit, so no counter is shown. Otherwise the string
        // receives the picked count and the limit, for example 2 and 9.
        if (albumParam.maxCount <= 0) {
            mSelectTextView.setText("");
        } else {
            int selectedCount = getSelectedCount();
            mSelectTextView.setText(UIUtil.getString(R.string.progress_number_text, selectedCount, albumParam.maxCount));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, is treated as a denial.
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                UIUtil.showToast(R.string.grant_permission_success, 0);
                presenter.loadImages(getApplicationContext(), getSupportLoaderManager());
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's details page, where the
        // permission can be granted by hand.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Both buttons close the picker; the settings path leaves the user to grant access and reopen
     * it.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.help_content);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIUtil.showToast(R.string.grant_permission_failure, 0);
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        NightModeManager.getInstance().applyDialogWindow(dialog);
        dialog.show();
    }

    @Override
    public void showAlbums(AlbumViewData info) {
        if (info != null) {
            List<AlbumFolderInfo> data = info.getFolders();
            if (folderAdapter == null) {
                folderAdapter = new AlbumFolderAdapter(this, data);
                mFolderRecyclerView.setAdapter(folderAdapter);
            } else {
                folderAdapter.setFolderInfos(data);
                folderAdapter.notifyDataSetChanged();
            }
            if (!Utility.isEmpty(data)) {
                showImages(data.get(0));
            }
        }
    }

    /**
     * Same create-once pattern as showAlbums; the album param and the starting selected count are
     * handed over only when the image adapter is first built.
     */
    private void showImages(AlbumFolderInfo folderInfo) {
        if (folderInfo != null) {
            List<ImageInfo> imageInfos = folderInfo.getImages();
            if (imageAdapter == null) {
                imageAdapter = new AlbumImageAdapter(this, imageInfos);
                imageAdapter.setParam(albumParam);
                imageAdapter.setSelectedCount(getSelectedCount());
                mImageRecyclerView.setAdapter(imageAdapter);
            } else {
                imageAdapter.setImages(imageInfos);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFolderSelected(AlbumFolderInfo folderInfo) {
        showImages(folderInfo);
        // The drawer is toggled rather than explicitly closed, so the result depends on its
        // current state. The title keeps its old text when the folder has no name.
        toggleFolderDrawer();
        if (folderInfo.getFolderName() != null) {
            selectedFolderTitle.setText(folderInfo.getFolderName());
        }
    }

    @Override
    public void onImageSelected(ImageInfo imageInfo) {
        if (imageInfo != null) {
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
            if (albumParam.multiSelect) {
                if (imageInfo.isSelected()) {
                    if (albumParam.maxCount > 0) {
                        if (selectedImages.size() >= albumParam.maxCount) {
                            return;
                        }
                    }
                }
                boolean selected = selectedImages.contains(imageInfo);
                if (imageInfo.isSelected()) {
                    if (!selected) {
                        selectedImages.add(imageInfo);
                    }
                } else {
                    if (selected) {
                        selectedImages.remove(imageInfo);
                    }
                }
            } else {
                selectedImages.clear();
                selectedImages.add(imageInfo);
            }
        }
        updateSelectedText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open folder drawer and only leaves the screen when the drawer is
        // already closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                mDrawerLayout.closeDrawer();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (folderAdapter != null) {
            folderAdapter = null;
        }
        if (imageAdapter != null) {
            imageAdapter = null;
        }
        if (selectedImages != null) {
            selectedImages.clear();
            selectedImages = null;
        }
    }

    /**
     * Returns null unless this is the reply to start() (request code 10003) and the select button
     * set RESULT_OK; a back press therefore yields null.
     */
    public static ArrayList<ImageInfo> getResultImages(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 10003 &&
                resultCode == RESULT_OK &&
                intent != null) {
            return getImagesFromIntent(intent);
        }
        return null;
    }

    public static ArrayList<ImageInfo> getImagesFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            return (ArrayList<ImageInfo>) intent.getExtras().getSerializable(ALBUM_IMAGE_ARRAY_EXTRA);
        }
        return null;
    }

    /**
     * The field initializer runs during construction, so the listener exists before onCreate
     * assigns it to the two views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v))  return;
            TrackAspect.onViewClickBefore(v);
            switch (v.getId()) {
                case R.id.toolbar_switch_layout:
                    toggleFolderDrawer();
                    break;
                case R.id.select_button:
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The current selection is put into the result. It can be null when no list
                    // arrived with the intent and nothing was picked.
                    bundle.putSerializable(ALBUM_IMAGE_ARRAY_EXTRA, selectedImages);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }

            TrackAspect.onViewClickAfter(v);
        }
    };

    /**
     * One key serves both the list passed in by start() and the list returned as the result.
     */
    private static final String ALBUM_IMAGE_ARRAY_EXTRA = "_ALBUM_IMAGE__ARRAY_EXTRA_";

    /**
     * Offsets every grid cell by the spacing on its left and top only, with none on the right or
     * bottom, so each gap between neighbours is one spacing wide rather than two.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing = UIUtil.getDimensionPixelSize(com.luck.picture.lib.R.dimen.dimens_4dp);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.bottom = 0;
            outRect.right = 0;
        }
    }
}
