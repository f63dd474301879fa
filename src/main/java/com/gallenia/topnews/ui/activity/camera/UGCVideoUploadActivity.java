/*
 * Lets the user title a video, uploads its thumbnail and then the video through OssService, and
 * registers both with the server. processLogic reads the four extras the preview screen sends and
 * picks portrait or landscape from the video's metadata for the thumbnail layout, which also
 * replaces curDurationProgress. The ok button starts the image upload. Each OssService callback
 * posts a message to handler: image success stores the remote path and starts the video upload,
 * and video success calls ugc_upload. Failures re-enable ok, progress moves the bar, and back
 * reopens the preview.
 */
package com.gallenia.topnews.ui.activity.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.camera.sample.OssService;
import com.gallenia.topnews.camera.sample.ResuambleUploadSamples;
import com.gallenia.topnews.model.UGCUserModel;
import com.gallenia.topnews.utils.NetworkUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UGCVideoUploadActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ugc_video_upload_back_btn_id)
    public ImageButton  back_btn;
    @BindView(R.id.ugc_video_upload_ok_btn_id)
    public Button ok_btn;
    @BindView(R.id.ugc_video_upload_des_title_num_id)
    public TextView des_title_num;
    @BindView(R.id.ugc_video_upload_des_title_content_id)
    public EditText edit_des_title_content;
    @BindView(R.id.ugc_video_upload_thm_icon_id)
    public ImageView thm_icon;
    @BindView(R.id.ugc_video_upload_thm_icon_transparent_id)
    public ImageView thm_icon_transparent_too;
    @BindView(R.id.ugc_video_upload_thm_icon_too_id)
    public ImageView thm_icon_too;
    @BindView(R.id.bar)
    public ProgressBar bar;


    String videoPath,thumImagePath;

    /**
     * Passed through unchanged to the preview screen on back.
     */
    private String connnetType = null;
    /**
     * Read from the extra, then overwritten by isHscreen during processLogic, so the value sent to
     * the server comes from the file itself.
     */
    private String curDurationProgress = null;
    /**
     * onActivityResult starts the thumbnail upload for any result carrying this code, whatever the
     * resultCode.
     */
    public static final int requestCode=1000;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.ugc_video_upload_file_layout);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
            Intent intent=getIntent();
            thumImagePath = intent.getStringExtra("path");
            videoPath = intent.getStringExtra("url");
            connnetType  =intent.getStringExtra("current_screen_type");
            curDurationProgress =intent.getStringExtra("duration");
            // True means portrait. The bitmap is decoded straight into thm_icon, then Glide loads
            // into the same view, so Glide's placeholder and result replace that bitmap.
            if(isHscreen()){//竖屏

                thm_icon.setImageBitmap(BitmapFactory.decodeFile(thumImagePath));

                Glide.with(BaseApplication.getInstance()).load(thumImagePath)
                        .placeholder(R.drawable.video_def_img).
                        error(R.drawable.video_def_img).into(thm_icon);

                Glide.with(BaseApplication.getInstance()).load(thumImagePath)
                        .placeholder(R.drawable.video_def_img).
                        error(R.drawable.video_def_img).into(thm_icon_too);

            }else{//横屏
                // In landscape the thumbnail shows only in thm_icon_too, with the other two image
                // views hidden.
                thm_icon_transparent_too.setVisibility(View.INVISIBLE);
                thm_icon.setVisibility(View.INVISIBLE);
                Glide.with(BaseApplication.getInstance()).load(thumImagePath)
                        .placeholder(R.drawable.video_def_img).
                        error(R.drawable.video_def_img).into(thm_icon_too);
            }
    }

    @Override
    protected void setListener() {
        // Sets the bar's look here, so it is already styled before any progress message reaches
        // setProgress.
        Drawable draw= getResources().getDrawable(R.drawable.progress_bar_states);
        bar.setProgressDrawable(draw);
        ok_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        edit_des_title_content.addTextChangedListener(new TextWatcher() {//设置监听器。
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Length counts the untrimmed text. 25 chars gives "25/20" with "25" in red and ok
                // disabled. 12 gives a red "12/20" with ok enabled. Exactly 20 gives a plain
                // "20/20" with ok enabled. The red span runs from index 0 to the slash, so it
                // covers just the count.
                int slen=s.toString().length();
                String content = slen+"/20";
                if(slen>20){
                    SpannableString ss = new SpannableString(content);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    ss.setSpan(redSpan,0, content.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字数部分显示为红色
                    des_title_num.setText(ss);
                    ok_btn.setEnabled(false);
                    Log.i("ok_btn_setEnabled","2  false");
                }else{
                    if(slen<20){//少于二十个字时
                        SpannableString ss = new SpannableString(content);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        ss.setSpan(redSpan,0, content.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字数部分显示为红色
                        des_title_num.setText(ss);
                    }else{
                        des_title_num.setText(slen+"/20");
                    }
                    ok_btn.setEnabled(true);
                    Log.i("ok_btn_setEnabled","3    true");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    private void uploadImage(){
        // The remote name is the part after the last "/", so "/a/b/t.jpg" gives "t.jpg". With no
        // slash, lastIndexOf gives -1, the start index becomes 0 and the whole path is used. The
        // "image" type makes its success start the video upload in the handler.
        String imagePathName=thumImagePath.substring(thumImagePath.lastIndexOf("/")+1,thumImagePath.length());
        updatetData(imagePathName,thumImagePath,"image");

    }

    private void uploadVideo(){
        // Unlike updatetData, this goes through ResuambleUploadSamples, a resumable upload that
        // reports to handler directly. The remote name is the file name after the last "/".
        String videoPathName=videoPath.substring(videoPath.lastIndexOf("/")+1,videoPath.length());
        ResuambleUploadSamples resamble = new ResuambleUploadSamples(UGCVideoUploadActivity.this,"http://oss-cn-beijing.aliyuncs.com","upload-ugc-video",videoPath,handler);//上传视频文件需要调用断点上传Api，参数videoPath为要上传的地址
        resamble.setCallbackAddress("http://ugc-upload.example");
        resamble.setMimeType("video");
        resamble.resumableUploadWithRecordPathSetting(videoPathName);
    }

    /**
     * 重写onClick（）方法响应各控件事件
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.ugc_video_upload_back_btn_id:
                // 返回事件
                startPreviewActivity();
                break;
            case R.id.ugc_video_upload_ok_btn_id://点击完成进行上传
                // Trimming makes a whitespace-only title count as empty, so it gets the toast.
                String title =edit_des_title_content.getText().toString().trim();

                if( title==null||title.length()<=0){
                    Toast.makeText(UGCVideoUploadActivity.this,"视频名称不能为空", Toast.LENGTH_LONG).show();
                }else{

                    // Only the thumbnail upload starts here, and the video follows from the
                    // handler once the image succeeds. Ok stays disabled until a failure or a
                    // server reply re-enables it.
                    if( NetworkUtil.isConnected( BaseApplication.getInstance() ) ){
                        uploadImage();//上传缩略图
                        ok_btn.setEnabled(false);
                        Log.i("ok_btn_setEnabled","1    false");
                    }else{
                        Toast.makeText(UGCVideoUploadActivity.this,"网络连接异常",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    /**
     * Rebuilds the preview with the four values held here and finishes. By now curDurationProgress
     * holds the duration read by isHscreen.
     */
    private void startPreviewActivity(){
        Intent intent=new Intent(UGCVideoUploadActivity.this,UGCPreviewActivity.class);
        intent.putExtra("url",videoPath);
        intent.putExtra("path",thumImagePath);
        intent.putExtra("current_screen_type",connnetType);
        intent.putExtra("duration",curDurationProgress);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a new preview rather than popping, because the previous preview finished when
        // it opened this screen. Returning false reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPreviewActivity();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Remote path of the uploaded thumbnail. Set by the image-success message and read when the
     * video succeeds; null until then.
     */
    String imgUploadSuccessFilePath=null;
    /**
     * Handler异步消息处理机制
     */
    private  static final int uploadImage_onSuccess_Tag=0x1000;
    private  static final int uploadVideo_onSuccess_Tag=0x2000;
    private  static final int uploadVideo_Progress_Tag=0x3000;
    private  static final int uploadVideo_onFailure_Tag=0x4000;
    private  static final int uploadImage_onFailure_Tag=0x5000;

    /**
     * A Handler made without a Looper binds to the thread that builds the activity, the main
     * thread, so handleMessage may touch views.
     */
    Handler handler = new Handler(){
         public void handleMessage(final Message msg){
             super.handleMessage(msg); //应该是更新UI的  在UI线程中执行

             switch (msg.what){
                 case uploadImage_onSuccess_Tag ://上传图片成功后开始上传视频
                     imgUploadSuccessFilePath=(String)msg.obj;
                     Log.i("UploadSuccessFilePath"," imgUploadSuccessFilePath : "+imgUploadSuccessFilePath);
                     // The video is named after the thumbnail with the .mp4 extension: "/x/abc.jpg"
                     // gives "abc.mp4".
                     String videoPathName=thumImagePath.substring(thumImagePath.lastIndexOf("/")+1,thumImagePath.lastIndexOf("."))+".mp4";
                     // The video goes through the same updatetData path with type "video", so its
                     // progress, success and failure come back as the uploadVideo codes.
                     updatetData(videoPathName,videoPath,"video");
                     break;
                 case uploadVideo_onSuccess_Tag://上传视频成功后发送数据到服务器
                     String videoUploadSuccessFilepath=(String)msg.obj;
                     Log.i("UploadSuccessFilePath"," videoUploadSuccessFilepath : "+videoUploadSuccessFilepath);
                     // The untrimmed title is sent, while the empty check used the trimmed one.
                     String  ugc_content=edit_des_title_content.getText().toString();

                      // The duration, read from the video in isHscreen, is milliseconds sent as whole
                      // seconds: "15300" gives "15".
                      Call<UGCUserModel> call =  AppClient.getInstance().getUserService().ugc_upload(ugc_content,videoUploadSuccessFilepath,imgUploadSuccessFilePath,""+(Integer.valueOf(curDurationProgress)/1000));
                        // Retrofit on Android calls back on the main thread, so the toast, finish
                        // and button changes run directly.
                        call.enqueue(new retrofit2.Callback<UGCUserModel>() {
                            @Override
                            public void onResponse(Call<UGCUserModel> call, Response<UGCUserModel> response) {// 对返回码进行判断
                                if (response != null&&response.body()!=null) {
                                     if (response!= null&& response.body()!= null){
                                            // Code 0 closes this screen and the camera screen held
                                            // in UGCCameraActivity.uGCCameraActivity. Whenever a
                                            // body is present, ok is re-enabled whatever the code.
                                            // A null response or body leaves ok disabled.
                                            int code =response.body().getCode();
                                            if (code == 0) {
                                                Toast.makeText(getBaseContext(), "上传视频成功", Toast.LENGTH_LONG).show();
                                                finish();
                                                if(UGCCameraActivity.uGCCameraActivity!=null){
                                                    UGCCameraActivity.uGCCameraActivity.finish();
                                                }

                                            }
                                    }
                                    ok_btn.setEnabled(true);
                                    Log.i("ok_btn_setEnabled","4    true");
                                }
                            }
                            @Override
                            public void onFailure(Call<UGCUserModel> call, Throwable t) {
                                Toast.makeText(getBaseContext(), "上传视频失败", Toast.LENGTH_LONG).show();
                                ok_btn.setEnabled(true);
                                Log.i("ok_btn_setEnabled","5    true");
                            }
                        });
                     break;
                 case uploadImage_onFailure_Tag:
                 case uploadVideo_onFailure_Tag:
                     // Either failure re-enables ok, so the user can start the chain again from
                     // the thumbnail upload.
                     Toast.makeText(getBaseContext(), "上传视频失败", Toast.LENGTH_LONG).show();
                     ok_btn.setEnabled(true);
                     break;
                 case uploadVideo_Progress_Tag ://上传视频进度回调
                     // Progress arrives as a Double and is rounded up, so 42.1 shows as 43 on the
                     // bar.
                     Double number = (Double) msg.obj;
                     int num = (int) Math.ceil(number);
                     bar.setProgress(num);
                     break;
                 default:
                     break;
             }
    }};


    /**
     * Builds a new OssService for each upload, sets its mime type and callback address, and starts
     * it. It then registers callbacks that turn into handler messages chosen by mime type. "image"
     * maps to the image codes and "video" to the video codes. Progress is forwarded only for
     * video, so the bar tracks only the video stage. ossService is a final local so that the
     * anonymous callback can read its mime type.
     */
    private void updatetData(String filename,String filePath,String mimeType){
        final OssService ossService =new OssService(UGCVideoUploadActivity.this,"http://oss-cn-beijing.aliyuncs.com","upload-ugc-video");
        ossService.initOSSClient();
        ossService.setMimeType(mimeType);
        ossService.setCallbackAddress("http://ugc-upload.example");
        ossService.beginupload(UGCVideoUploadActivity.this,filename,filePath);//第二个参数是上传到服务器上的文件名字，第三个是上传文件的本地存储路径
        ossService.setProgressCallback(new OssService.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {//进度回调
                    Log.d("onProgressCallback","上传进度："+progress);

                    if(ossService.getMimeType()!=null&&ossService.getMimeType().equals("video")){
                        Message msg = new Message();
                        msg.what=uploadVideo_Progress_Tag;
                        msg.obj=progress;
                        handler.sendMessage(msg);
                    }
            }
            @Override
            public void onSuccess(String uploadFilePath) {//成功回调  指上传到服务器的那一条  get 路径
                if(ossService.getMimeType()!=null&&ossService.getMimeType().equals("image")){
                    Message msg = new Message();
                    msg.what=uploadImage_onSuccess_Tag;
                    msg.obj=uploadFilePath;
                    handler.sendMessage(msg);
                }
                if(ossService.getMimeType()!=null&&ossService.getMimeType().equals("video")){
                    Message msg = new Message();
                    msg.what=uploadVideo_onSuccess_Tag;
                    msg.obj=uploadFilePath;
                    handler.sendMessage(msg);
                }

            }
            @Override
            public void onFailure() {//失败回调
                if(ossService.getMimeType()!=null&&ossService.getMimeType().equals("video")){
                    handler.sendEmptyMessage(uploadVideo_onFailure_Tag);
                }
                if(ossService.getMimeType()!=null&&ossService.getMimeType().equals("image")){
                    handler.sendEmptyMessage(uploadImage_onFailure_Tag);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this code, whatever resultCode says, starts the chain at the thumbnail
        // upload.
        if(requestCode==UGCVideoUploadActivity.requestCode){//选择结果返回后就可以进行视频文件的上传操作了。
            uploadImage();//上传缩略图
        }

    }

    /**
     * Reads height, width, rotation and duration from the file as strings and parses them with
     * Integer.valueOf. Returns true for portrait when height exceeds width, or when rotation is 90
     * or 270. So 1080 wide by 1920 high at rotation 0 gives true, 1920 wide by 1080 high at 90
     * gives true, and 1920 wide by 1080 high at 0 gives false. The duration also replaces
     * curDurationProgress.
     */
    private boolean isHscreen(){


        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoPath);
        String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
        String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度
        String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION); // 视频旋转方向
        curDurationProgress = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 时长(毫秒)


        if(Integer.valueOf(height)>Integer.valueOf(width)){//竖屏
            return true;
        }else {//横屏
            if(Integer.valueOf(rotation)==90||Integer.valueOf(rotation)==270 ){//旋转角度为90或270时视频按竖屏显示
               return true;
            }else{
               return false;
            }
        }
    }
}
