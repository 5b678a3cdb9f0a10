/*
 * Empty Serializable base for the bodies that BaseRequest carries.
 */
package com.cynevan.help.share.shops.library_network.base.reqeust;

import java.io.Serializable;

public class BaseRequestBody   implements Serializable {

    private static final long serialVersionUID = 4366972270844749938L;

}
