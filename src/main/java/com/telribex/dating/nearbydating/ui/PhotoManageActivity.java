/*
 * Shows the user's photos in a three-column grid and lets the user pick new images to upload.
 * onCreate puts an add tile first in the shared mSelected list, then asks the server for existing
 * images and appends their URLs; the adapter draws mSelected in order. Tapping the tile at index 0
 * opens a single-image picker, and onActivityResult appends the chosen path to both mSelected and
 * prepareToUpload and shows the upload button. The upload button passes prepareToUpload to
 * UploadService as a JSON string and closes the screen.
 */
package com.telribex.dating.nearbydating.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.network.NetworkListener;
import com.telribex.dating.nearbydating.network.UserRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.service.UploadService;

import java.util.ArrayList;
import java.util.List;

public class PhotoManageActivity extends BaseAdActivity {

    private int REQUEST_CODE_CHOOSE = 9;

    @BindView(R.id.photoList)
    RecyclerView photoList;

    PhotoAdapter mPhotoAdapter;

    public PhotoManageActivity() {
    }

    /**
     * Everything the grid shows, in display order: the add tile at index 0, then server URLs and
     * picked local paths in the order they arrive.
     */
    List<String> mSelected = new ArrayList<>();

    /**
     * Only paths picked on this screen go here, so images already on the server are not sent
     * again.
     */
    List<String> prepareToUpload = new ArrayList<>();

    @BindView(R.id.btnUpload)
    Button btnUpload;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @OnClick(R.id.btnUpload)
    public void uploadImage(){
        //start upload service
        Intent intent = new Intent(this, UploadService.class);
        // The whole list travels as one JSON array string extra, for example ["/sdcard/a.jpg"].
        intent.putExtra("list", JSON.toJSONString(prepareToUpload));
        startService(intent);
        // The upload runs in the service, so the activity can close straight after starting it.
        finish();
        Toast.makeText(this,getResources().getString(R.string.upload_info),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manage);
        ButterKnife.bind(this);

        // mSelected is created empty with each activity instance, so this branch runs and puts the
        // add tile at index 0, which the holder's click check depends on.
        if (mSelected.size() == 0) {
            mSelected.add("file:///android_asset/tianjianeirong.png");
        }

        mPhotoAdapter = new PhotoAdapter();

        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(mPhotoAdapter);
        //get images
        UserRequest request = new UserRequest();
        request.setHandler(new NetworkListener() {
            @Override
            public void handleSuccess(String string) {
                // The response must be an object whose body array holds objects with an imageUrl
                // string.
                JSONArray body = JSON.parseObject(string).getJSONArray("body");
                for (int i = 0; i < body.size(); i++) {
                    String image = body.getJSONObject(i).getString("imageUrl");
                    // Relative paths get the server base in front, so /img/1.jpg becomes
                    // APP_SERVER followed by /img/1.jpg; full URLs are kept as they are.
                    if (image.startsWith("/")) {
                        image = AppRequest.APP_SERVER + image;
                    }
                    // Appended after the add tile and after any photo the user picked before this
                    // response arrived.
                    mSelected.add(image);
                }
                progressBar.setVisibility(View.GONE);
                mPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void handleError(String errorString) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PhotoManageActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
        request.getImages(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; getFirstImageOrNull gives null when no image came back,
        // and then nothing changes.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image == null) {
                return;
            }
            // The button appears once at least one local image is waiting to upload.
            btnUpload.setVisibility(View.VISIBLE);
            // The same path goes into both lists: mSelected for display and prepareToUpload for
            // the service.
            mSelected.add(image.getPath());
            prepareToUpload.add(image.getPath());
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A square grid cell; position holds the adapter index last bound to it, which decides whether
     * a tap opens the picker.
     */
    class PhotoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image02)
        ImageView imageView;
        int w;
        int position = 0;

        public PhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);

            // On a display 1080 pixels wide, w = 324, so three cells use 972 pixels of each row.
            w = (int) (size.x * 0.3f);
            // The row is inflated without a parent, so its size comes from these params and not
            // from the layout file.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile at index 0 reacts to taps; taps on photo tiles do nothing.
                    if(position==0) {
                        // Opens the picker for a single image with a camera option; the result
                        // comes back through onActivityResult.
                        ImagePicker.create(PhotoManageActivity.this)
                                .returnMode(ReturnMode.ALL)
                                .folderMode(true)
                                .toolbarFolderTitle("Folder")
                                .toolbarImageTitle("Tap to select")
                                .toolbarArrowColor(Color.BLACK)
                                .single()
                                .showCamera(true)
                                .imageDirectory("Camera")
                                .start();
                    }
                }
            });
        }
    }

    /**
     * Draws mSelected by index. The item count follows the list size, so each notifyDataSetChanged
     * after an append shows the new entries.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new PhotoHolder(View.inflate(viewGroup.getContext(), R.layout.image_02, null));
        }

        @Override
        public void onBindViewHolder(PhotoHolder photoHolder, int i) {
            // The primary color shows while an image loads and the accent color if loading fails;
            // the same call handles the asset URI, remote URLs and local file paths.
            Glide.with(photoHolder.imageView.getContext()).load(mSelected.get(i)).
                    placeholder(new ColorDrawable(getResources().getColor(R.color.colorPrimary))).
                    error(new ColorDrawable(getResources().getColor(R.color.colorAccent))).
                    into(photoHolder.imageView);
            // Set on every bind because holders are reused; a holder bound again to index 0
            // becomes the add tile.
            photoHolder.position=i;
        }

        @Override
        public int getItemCount() {
            return mSelected.size();
        }
    }
}
