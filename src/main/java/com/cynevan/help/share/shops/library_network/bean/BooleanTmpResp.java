/*
 * Concrete BaseResponse subclass whose payload is a UserInfoDB, also marked Serializable.
 */
package com.cynevan.help.share.shops.library_network.bean;

import com.cynevan.help.share.shops.library_network.base.BaseResponse;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;

import java.io.Serializable;

public class BooleanTmpResp extends BaseResponse<UserInfoDB> implements Serializable {
}
