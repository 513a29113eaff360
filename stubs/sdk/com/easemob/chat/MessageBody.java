// Plain stand-in for the Easemob (环信) instant-messaging SDK's MessageBody, which can't be had here.
package com.easemob.chat;

public abstract class MessageBody {
}
