// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: the common part of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
