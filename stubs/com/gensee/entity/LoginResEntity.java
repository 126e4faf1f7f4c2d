// Stand-in for the Gensee live SDK (com.gensee.entity.LoginResEntity): the result of a site login, handed to the
// live screens.
package com.gensee.entity;

import java.io.Serializable;

public class LoginResEntity implements Serializable {
}
