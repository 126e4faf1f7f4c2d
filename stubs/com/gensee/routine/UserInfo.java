// Stand-in for the Gensee live SDK (com.gensee.routine.UserInfo): a user in the live room.
package com.gensee.routine;

public class UserInfo {
}
