/* Stand-in for the Umeng update SDK's update info (a service not rebuilt here): the stand-in
 * never finds an update, so no instance is ever handed out and the class has no members. */
package com.umeng.update;

public class UpdateResponse {
}
