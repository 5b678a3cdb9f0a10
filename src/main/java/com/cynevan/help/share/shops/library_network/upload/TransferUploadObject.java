/*
 * Uploads a local image or video file to Tencent Cloud COS through a TransferManager built from
 * temporary credentials read from a cache. The constructor stores the upload type and then calls
 * initService, which looks up the cached token for that type and, when one is present, sets the
 * bucket and builds the CosXmlService and TransferManager. transferUploadFile depends on that
 * state: it fails at once through UploadCall.callfailed while transferManager is null, otherwise
 * it builds an object key from the type, today's date and the file name and reports the access URL
 * or the error through the callback. The remaining private methods are self-contained examples of
 * pausing, batch uploading and rate-limited uploading.
 */
package com.cynevan.help.share.shops.library_network.upload;

import android.content.Context;
import android.widget.Toast;

import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_log.logger.TimeUitls;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.rxcache.entity.CacheResponse;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 文件上传：通过 TransferManager 将图片或视频上传到腾讯云 COS
 */
public class TransferUploadObject {

    /**
     * Created only inside the token callback in initService, and the example methods build their
     * own TransferManager from it.
     */
    private CosXmlService cosXmlService;
    /**
     * Stays null until a cached token is read, and transferUploadFile treats null as the signal
     * that no credentials are available.
     */
    private TransferManager transferManager;
    private TransferConfig transferConfig;
    private Context context;

    /**
     * Bucket name copied from the cached token and used as the bucket of each PutObjectRequest
     * built by transferUploadFile.
     */
    private String bucket;
    private static String VIDEO = ""; //视频上传
    private static String IMAGE = ""; //图片上传
    private static String SecretId = "";
    private static String SecretKey = "";
    /**
     * Used twice: as the suffix of the token cache key in initService and as the first segment of
     * every object key, so it has to be set before initService runs.
     */
    private String type;//上传类型:图片/视频
    /**
     * Result callback for transferUploadFile: call receives the access URL reported on success,
     * and callfailed receives either the local no-token message or the message of the exception
     * that failed the upload.
     */
    public interface UploadCall{
        void call(String ObjectName);
        void callfailed(String msg);
    }
    /**
     * The service is usable only after initService has read a cached token; until then bucket and
     * transferManager stay null and transferUploadFile reports the upload as failed.
     */
    public TransferUploadObject(Context context, String type) {
        // Assigned before initService because the cache lookup key is built from type.
        this.type = type;
        initService(context);
    }


    /**
     * 上传文件
     * @param path 图片或者视频的路径
     * @param uploadCall 上传结果回调
     */
    public void transferUploadFile(String path, UploadCall uploadCall) {
        // No upload task is created on this path, so none of the listeners below ever fire, and
        // the message is the same one initService shows when the token lookup fails.
        if (transferManager == null) {
            uploadCall.callfailed("获取图片令牌失败了");
            return;
        }
        File file = new File(path);
        // Builds the object key as type/cos/date/android/fileName. For example, type "image" and
        // path "/sdcard/DCIM/a.jpg" give "image/cos/<today as yyyy-MM-dd>/android/a.jpg" on
        // Android, where File.separator is "/". Files with the same name uploaded on the same day
        // therefore get the same key.
        String cosPath = type + File.separator + "cos" + File.separator + TimeUitls.nowDate("yyyy-MM-dd") + File.separator + "android" + File.separator + file.getName();
        //存储桶，格式：BucketName-APPID
        // 本地文件的绝对路径
        // 对象在存储桶中的位置标识符，即称作“对象键”
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, path);
        LoggerUtil.i("targetPath:" + path);
        // Passing null as the upload id, as the interact example also does, means no earlier
        // multipart upload is resumed.
        COSXMLUploadTask uploadTask = transferManager.upload(putObjectRequest, null);

        //设置进度回调
        uploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Logs max before progress, so max 2048 and progress 512 are logged as "2048/512".
                LoggerUtil.i(max + "/" + progress);
            }
        });

        uploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                //上传成功
                COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult)result;
                LoggerUtil.i(result.accessUrl);
                // The caller receives the access URL from the result, not the cosPath built above.
                uploadCall.call(result.accessUrl);

            }
            // The client exception takes precedence, and the service exception's message is
            // reported only when no client exception was given.
            @Override
            public void onFail(CosXmlRequest request,CosXmlClientException clientException, CosXmlServiceException serviceException)  {
                //上传失败;
                if (clientException != null) {
                    clientException.printStackTrace();
                    uploadCall.callfailed(clientException.getMessage());
                } else {
                    serviceException.printStackTrace();
                    uploadCall.callfailed(serviceException.getMessage());

                }
            }
        });
        uploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                    //上传任务状态监听
            }
        });
    }

    /**
     * 上传示例：任务的暂停、恢复与取消
     */
    private void transferUploadInteract() {
        //1.使用TransferConfig 和 CosXmlService
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();

        // Builds a separate manager from the current cosXmlService field instead of using
        // transferManager, so this example needs initService to have created the service first.
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        String bucket = "examplebucket-1250000000";
        String cosPath = "exampleobject";
        String srcPath = new File(context.getCacheDir(), "exampleobject").toString();

        String uploadId = null; //若存在初始化分块上传的UploadId，则赋值对应的uploadId值用于续传，否则，赋值null

        //上传对象
        COSXMLUploadTask cosxmlTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);

        // pauseSafely reports whether the task was paused, and only then is it resumed. The task
        // is cancelled in either case.
        if (cosxmlTask.pauseSafely()) {
            cosxmlTask.resume();
        }
        cosxmlTask.cancel();
    }

    /**
     * 批量上传示例
     */
    private void transferBatchUploadObjects() {
        TransferConfig transferConfig = new TransferConfig.Builder()
                .build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        File uploadFiles = new File(context.getCacheDir(), "exampleDirectory");
        // Starts one independent upload task per entry in the directory, each with its own result
        // listener.
        for (File file : uploadFiles.listFiles()) {
            COSXMLUploadTask cosxmlTask = transferManager.upload("examplebucket-1250000000", "exampleobject", file.getAbsolutePath(), null);
            cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult)result;
                }

                @Override
                public void onFail(CosXmlRequest request,CosXmlClientException clientException, CosXmlServiceException serviceException)  {
                    if (clientException != null) {
                        clientException.printStackTrace();
                    } else {
                        serviceException.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 上传对象，并限速
     */
    private void uploadObjectTrafficLimit() {
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String srcPath = new File(context.getCacheDir(), "exampleobject").toString();
        PutObjectRequest putObjectRequest = new PutObjectRequest("examplebucket-1250000000", "exampleobject", srcPath);
        // The limit is set on the request before the task is created, so it applies to this upload
        // only.
        putObjectRequest.setTrafficLimit(8388608L); //限速

        COSXMLUploadTask cosxmlTask = transferManager.upload(putObjectRequest, null);

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long completed, long total) {
            }
        });

        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult)result;
            }

            @Override
            public void onFail(CosXmlRequest request,CosXmlClientException clientException, CosXmlServiceException serviceException)  {
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                //上传任务状态监听
            }
        });
    }

    /***
     * 从缓存读取临时密钥，并初始化 CosXmlService 与 TransferManager
     */
    private void initService(Context context){
        // Built before the token lookup and captured by the callback below, which is the only
        // place a CosXmlService is created from it.
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .isHttps(true)
                .builder();
        this.context=context;
        try {
            // The key joins the TokenResp class name and the upload type. For type "image" it is
            // "com.cynevan.help.share.shops.library_network.upload.TokenResp_image", so each type
            // has its own cached token.
            RxCacheNetWork.getInstance().get(
                    TokenResp.class.getName() + "_" + type,
                    false,
                    TokenResp.class
            ).subscribe(new Consumer<CacheResponse<TokenResp>>() {
                @Override
                public void accept(CacheResponse<TokenResp> tokenRespCacheResponse) throws Exception {
                    TokenResp tokenResp = tokenRespCacheResponse.getData();
                    // Without a cached token nothing is set and transferUploadFile has no manager
                    // to use, so it reports the upload as failed.
                    if(tokenResp != null){
                        bucket = tokenResp.getBucketname();
                        String tmpSecretId = tokenResp.getTmpSecret().getCredentials().getTmpSecretId();
                        String tmpSecretKey = tokenResp.getTmpSecret().getCredentials().getTmpSecretKey();
                        String sessionToken = tokenResp.getTmpSecret().getCredentials().getSessionToken();
                        // The start and expiry times pass through intValue before widening to
                        // long, and they go to the credential provider along with the id, key and
                        // session token read above.
                        long expiredTime =  tokenResp.getTmpSecret().getExpiredTime().intValue();
                        long startTime = tokenResp.getTmpSecret().getStartTime().intValue();

                        cosXmlService = new CosXmlService(context, cosXmlServiceConfig, new CosServiceFactory.MySessionCredentialProvider(
                                tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime));

                        // The TransferManager is created last, so transferUploadFile's null check
                        // passes only once the bucket and the service have already been set.
                        transferConfig = new TransferConfig.Builder().build();
                        transferManager = new TransferManager( cosXmlService, transferConfig);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed token lookup is only shown to the user: bucket and transferManager
                    // stay null, so later uploads fail through callfailed.
                    Toast.makeText(context, "获取图片令牌失败了", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            // Only exceptions thrown while building the subscription land here; errors from the
            // cache stream or inside accept go to the error consumer above.
            Toast.makeText(context, "获取图片令牌失败了", Toast.LENGTH_SHORT).show();
        }


    }

}
