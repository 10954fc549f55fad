/*
 * Lets the user pick up to four photos, write some text and post them as a moment. Each picked
 * path goes into mSelected, which drives the grid after the fixed add tile at index 0. It also
 * goes into prepareToUpload, whose size becomes expectedUploadCount. On submit, each path is
 * compressed and uploaded on its own, and each successful reply passes through handler, which adds
 * the returned URLs to images and calls submitPost once the count matches. While the spinner is
 * visible, back and up navigation are ignored.
 */
package com.telribex.dating.nearbydating.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostNewMomentActivity extends BaseAdActivity {

    @BindView(R.id.postMomentImageList)
    RecyclerView postMomentImageList;
    /**
     * Adapter over mSelected. It is created in onCreate after binding and notified after each
     * picker result.
     */
    PostMomentPhotoAdapter mPhotoAdapter;
    @BindView(R.id.momentContent)
    EditText momentContent;
    @BindView(R.id.btnSubmitMoment)
    Button btnSubmitMoment;
    @BindView(R.id.progressBar000002)
    FrameLayout progressBar;

    // collects the uploaded image urls and posts the moment once every upload has returned
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is ever sent, from the upload success path in submitMoment. The
            // no-argument Handler binds to the looper of the thread that builds the activity,
            // which is the main thread, so images is only changed there.
            if(msg.what==0){
                // Each upload reply body is cast to a list of URL strings. With two photos picked,
                // expectedUploadCount is 2; after both replies add one URL each, images holds 2
                // and the check below posts.
                images.addAll((List<String>) msg.obj);
                // The moment is posted only when the collected URL count equals expectedUploadCount
                // exactly, so a failed upload leaves it short and nothing is posted.
                if(images.size()==expectedUploadCount){
                    submitPost();
                }
            }
        }
    };
    /**
     * Set from prepareToUpload.size() after every picker result, and compared with images.size()
     * in handler.
     */
    int expectedUploadCount=0;
    List<String> images=new ArrayList<>();
    /**
     * Paths shown in the grid, in pick order. Index 0 is the asset tile added in onCreate, so this
     * list holds one more entry than there are picked photos.
     */
    List<String> mSelected=new ArrayList<>();
    /**
     * Only the picked file paths, without the add tile; these are what submitMoment compresses and
     * uploads.
     */
    List<String> prepareToUpload=new ArrayList<>();

    private int REQUEST_CODE_CHOOSE=9;

    @OnClick(R.id.whoLikeMeBtnBack)
    public void whoLikeMeBtnBack(){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_new_moment);
        ActionBar appBar=getSupportActionBar();
        if(appBar!=null){
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setDisplayShowHomeEnabled(true);
            appBar.setTitle("New Moment");
        }
        ButterKnife.bind(this);
        // The field starts empty, so the add tile is inserted once per instance and stays at
        // position 0, where a tap opens the picker.
        if(mSelected.size()==0){
            mSelected.add("file:///android_asset/tianjianeirong.png");
        }
        mPhotoAdapter=new PostMomentPhotoAdapter();
        // Three columns; each tile sizes itself to 30 percent of the screen width in
        // PostMomentPhotoHolder.
        postMomentImageList.setLayoutManager(new GridLayoutManager(this,3));
        postMomentImageList.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void submitPost(){
        // Sends the user email, the collected URLs as a JSON array string, and the trimmed text.
        // The request runs on the io scheduler and reports back on the main thread, where the
        // spinner is hidden in every outcome.
        RequestImpl.getApiRequset()
                .newPost(App.getUserEmail(),
                        JSON.toJSONString(images),momentContent.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    showErrorSnackBar(getWindow().getDecorView(), e.getMessage());
                    progressBar.setVisibility(View.GONE);
                }).subscribe(r -> {
            progressBar.setVisibility(View.GONE);
                // Any other status keeps the activity open for another try; images is cleared at
                // the next submit.
                if (r.getStatus() == 200) {
                    showToast("SUCCESS");
                    finish();
                } else {
                    showErrorSnackBar(getWindow().getDecorView(), r.getError());
                }
            }, e -> {
                // doOnError above has already hidden the spinner and told the user.
            });
    }

    @OnClick(R.id.btnSubmitMoment)
    public void submitMoment(){
        if(!isIconSet()){
            Toast.makeText(PostNewMomentActivity.this,getResources().getString(R.string.fffff),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner shown here also blocks back and up navigation until some outcome hides it.
        progressBar.setVisibility(View.VISIBLE);
        // URLs from an earlier attempt are dropped, so a retry counts only its own uploads.
        images.clear();
        // prepareToUpload starts empty and only grows in onActivityResult, so with no photo picked
        // the else branch hides the spinner at once.
        if(prepareToUpload!=null && prepareToUpload.size()!=0){
            for(String path:prepareToUpload){
                File file=null;
                try {
                    // Shrinks each photo to at most 500x500 JPEG at quality 70 before sending. If
                    // compression throws, the spinner is hidden and nothing more is sent.
                    file = new Compressor(this)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setQuality(70)
                            .setMaxWidth(500)
                            .setMaxHeight(500)
                            .compressToFile(new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    showErrorSnackBar(getWindow().getDecorView());
                    return;
                }

                // One multipart form per photo: the user email plus the compressed file, named
                // with a random UUID.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("userEmail",App.getUserEmail());
                builder.addFormDataPart("file", UUID.randomUUID().toString(),
                        RequestBody.create(MediaType.parse("multipart/octet-stream"), file));

                // Uploads run in parallel and can finish in any order. Only status 200 replies
                // reach the handler, so images ends up in completion order, not selection order;
                // any other reply or a failure hides the spinner and tells the user.
                RequestImpl.getApiRequset().uploadFile(builder.build())
                        .subscribeOn(Schedulers.io())
                        .doOnError(e-> e.printStackTrace())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r-> {
                            if (r.getStatus() == 200) {
                                // Success goes through the handler instead of changing images
                                // directly; the message carries the reply body as its obj.
                                Message msg=handler.obtainMessage(0);
                                msg.obj=r.getBody();
                                handler.sendMessage(msg);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                showErrorSnackBar(getWindow().getDecorView(), r.getError());
                            }
                        }, e -> {
                            progressBar.setVisibility(View.GONE);
                            showErrorSnackBar(getWindow().getDecorView());
                        });
            }
        }else{
            Toast.makeText(PostNewMomentActivity.this,"At least select one picture!",
                    Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the spinner is visible. A null progressBar means the views are
        // not bound, and then back works normally.
        if(progressBar==null){
            super.onBackPressed();
            return;
        }
        if(progressBar.getVisibility()!= View.VISIBLE){
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen only when the spinner is not showing; super is called in every
        // case.
        if(item.getItemId()==android.R.id.home){
            if(progressBar==null){
                finish();
                return super.onOptionsItemSelected(item);
            }
            if(progressBar.getVisibility()!= View.VISIBLE){
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shouldHandle picks out the picker's own result. Single mode was set when the picker was
        // opened, so only the first image is read.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image == null) {
                return;
            }
            // mSelected includes the add tile, so adds are allowed at sizes 1 to 4. The fourth
            // photo brings it to 5, and a fifth pick is refused with a toast.
            if(mSelected.size()<=4){
                mSelected.add(image.getPath());
                prepareToUpload.add(image.getPath());
            }else{
                Toast.makeText(this,"photo limit 4 ",Toast.LENGTH_SHORT).show();
            }
            // Recomputed even when the pick was refused, so it keeps matching the number of queued
            // paths.
            expectedUploadCount=prepareToUpload.size();
            if(mPhotoAdapter!=null){
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isIconSet(){
        return true;
    }

    /**
     * Grid over mSelected; position 0 shows the add tile image from assets.
     */
    class PostMomentPhotoAdapter extends RecyclerView.Adapter<PostMomentPhotoHolder>{

        @NonNull
        @Override
        public PostMomentPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent; the holder then sets its own square layout params.
            return new PostMomentPhotoHolder(View.inflate(parent.getContext(),R.layout.image_02,null));
        }

        @Override
        public void onBindViewHolder(@NonNull PostMomentPhotoHolder holder, int position) {
            // Glide shows the primary colour while loading and the accent colour if the path fails
            // to load.
            Glide.with(holder.imageView.getContext())
                    .load(mSelected.get(position))
                    .placeholder(new ColorDrawable(getResources().getColor(R.color.colorPrimary)))
                    .error(new ColorDrawable(getResources().getColor(R.color.colorAccent)))
                    .into(holder.imageView);
            // Holders are recycled, so position is rewritten on every bind. The click listener
            // reads it to tell the add tile from a photo.
            holder.position=position;
        }

        @Override
        public int getItemCount() {
            return mSelected.size();
        }
    }

    /**
     * Square grid tile; only the tile bound to position 0 reacts to taps.
     */
    class PostMomentPhotoHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image02)
        ImageView imageView;

        int position=0;
        int w;

        public PostMomentPhotoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            WindowManager wm = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            // The tile side is 30 percent of the display width. On a screen 1080 pixels wide that
            // is 324 pixels, so three tiles fill about 90 percent of a row.
            w = (int) (point.x * 0.3f);
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on photo tiles do nothing; the add tile asks for storage access first.
                    if(position==0){
                        RxPermissions rxPermissions=new RxPermissions(PostNewMomentActivity.this);
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(granted->{
                                    // The picker below is opened once the permission request
                                    // answers; a denial also shows a toast.
                                    if(!granted){
                                        Toast.makeText(PostNewMomentActivity.this,"NEED PERMISSION FIRST",Toast.LENGTH_SHORT).show();
                                    }
                                    // The chosen image comes back through onActivityResult.
                                    ImagePicker.create(PostNewMomentActivity.this)
                                            .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                                            .folderMode(true) // folder mode
                                            .toolbarFolderTitle("Folder") // folder selection title
                                            .toolbarImageTitle("Tap to select") // image selection title
                                            .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                                            .single() // single mode
                                            .showCamera(true) // show camera or not
                                            .imageDirectory("Camera") // directory name for captured image
                                            .start(); // start image picker activity
                                });
                    }
                }
            });
        }
    }

    /**
     * OkHttp callback that reports a moment post on the UI thread. It keeps the activity passed in
     * and reaches that activity's views directly.
     */
    static class MomentCallback implements Callback{

        final PostNewMomentActivity activity;

        MomentCallback(PostNewMomentActivity activity){
            this.activity=activity;
        }
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failure re-enables the submit button and hides the spinner, which also lets
                    // back navigation work again.
                    activity.btnSubmitMoment.setEnabled(true);
                    activity.progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity,"Failed "+e.getMessage()+" Please Try Again!",Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
            // The body is read in full before the response is closed, because a closed response
            // can no longer be read.
            String json=response.body().string();
            response.close();
            try{
                JSONObject jo= JSON.parseObject(json);
                // Status 200 finishes the activity. Any other status re-enables the button and
                // shows the reply's error text. An exception while parsing or comparing, such as a
                // missing status, is caught, and then nothing is posted to the UI.
                if(200==jo.getInteger("status")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.progressBar.setVisibility(View.GONE);
                            Toast.makeText(activity,"success",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.progressBar.setVisibility(View.GONE);
                            activity.btnSubmitMoment.setEnabled(true);
                            Toast.makeText(activity,jo.getString("error"),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }catch (Exception e){}
        }
    }
}
