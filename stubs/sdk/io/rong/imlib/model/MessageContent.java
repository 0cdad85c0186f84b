/* Stand-in for the RongCloud IMLib MessageContent (no SDK here): the base of message bodies. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
