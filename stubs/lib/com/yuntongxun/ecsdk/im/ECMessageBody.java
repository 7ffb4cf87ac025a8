/*
 * Stand-in for the IM cloud SDK's message body base class: what ECMessage.getBody returns.
 */
package com.yuntongxun.ecsdk.im;

/**
 * Base of the bodies an ECMessage carries; stored as JSON by the stand-in's message store.
 */
public abstract class ECMessageBody {
}
