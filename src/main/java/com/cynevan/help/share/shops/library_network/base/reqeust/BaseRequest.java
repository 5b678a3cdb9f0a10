/*
 * Generic Serializable request that extends BaseRequestHead with a typed body and a query string.
 */
package com.cynevan.help.share.shops.library_network.base.reqeust;

import java.io.Serializable;

public class BaseRequest<M extends BaseRequestBody> extends BaseRequestHead implements Serializable {

    private static final long serialVersionUID = 3618767205275248700L;
    /**
     * M must extend BaseRequestBody, so the body is Serializable as well.
     */
    private M body;
    private String query;

    public M getBody() {
        return body;
    }

    public void setBody(M body) {
        this.body = body;
    }


    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
