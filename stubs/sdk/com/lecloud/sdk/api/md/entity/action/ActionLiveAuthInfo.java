/* Stand-in for the LeCloud player SDK's ActionLiveAuthInfo entity (not served by any registry): only named as a field type by com.lecloud.sdk.api.md.a.c. */
package com.lecloud.sdk.api.md.entity.action;

public class ActionLiveAuthInfo {
}
