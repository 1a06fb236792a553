/*
 * Integer role constants, implicitly public static final as interface fields: 0, 1 and 2.
 */
package com.ralvevex.app1019.models.account;

public interface OwnerType {

    int ADMIN = 0;
    int CLIENT = 1;
    int SUPERADMIN = 2;

}
