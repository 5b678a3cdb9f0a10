/*
 * Declares an empty class: no fields, no methods, no superclass.
 */
package com.cynevan.help.share.shops.login;

public class GJUserMgr {
}
