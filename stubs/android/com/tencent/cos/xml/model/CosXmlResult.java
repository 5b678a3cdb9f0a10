/* Stand-in for the Tencent COS SDK (outside service): a request's result with the object's URL. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
}
