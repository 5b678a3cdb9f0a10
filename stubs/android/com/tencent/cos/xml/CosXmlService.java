/*
 * Stand-in for the Tencent COS SDK (outside service): a bucket is a folder under the app's files
 * (cos/<region>/<bucket>/); putting an object checks the credentials, copies the file to its key
 * there and answers the object's file URL as its access URL.
 */
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** Copies the request's file to its object key; answers the object's URL. */
    public String putObject(PutObjectRequest request, CosXmlProgressListener progress) throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(10001, "invalid credentials: " + e.getMessage());
        }
        if (request.getBucket() == null || request.getBucket().isEmpty() || request.getCosPath() == null) {
            throw new CosXmlClientException(10000, "bucket and cosPath must not be empty");
        }
        File src = new File(request.getSrcPath());
        if (!src.isFile()) {
            throw new CosXmlClientException(10000, "upload file does not exist: " + src);
        }
        File object = new File(context.getFilesDir(), "cos/" + config.getRegion() + "/" + request.getBucket() + "/" + request.getCosPath());
        object.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(object)) {
            byte[] buf = new byte[8192];
            long done = 0, total = src.length();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) progress.onProgress(done, total);
            }
        } catch (IOException e) {
            throw new CosXmlClientException(10004, "upload failed: " + e.getMessage());
        }
        return Uri.fromFile(object).toString();
    }
}
