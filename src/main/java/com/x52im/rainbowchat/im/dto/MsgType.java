package com.x52im.rainbowchat.im.dto;

/**
 * The types of chat message (the "ty" of a message body). Every constant here is an int; the chat
 * list reads them all by reflection, in this order, to number its row layouts, so only message
 * types belong in this interface.
 */
public interface MsgType
{
	/** Plain text (with emoji). */
	int TYPE_TEXT = 0;
	/** Image; the content is the image file name. */
	int TYPE_IMAGE = 1;
	/** Voice message; the content is the voice file name. */
	int TYPE_VOICE = 2;
	/** A gift given; the content is the gift ident. */
	int TYPE_GIFT$SEND = 3;
	/** A gift asked for; the content is the gift ident. */
	int TYPE_GIFT$GET = 4;
	/** File; the content is a FileMeta as JSON. */
	int TYPE_FILE = 5;
	/** Short video; the content is a FileMeta as JSON. */
	int TYPE_SHORTVIDEO = 6;
	/** Contact card; the content is a ContactMeta as JSON. */
	int TYPE_CONTACT = 7;
	/** Location; the content is a LocationMeta as JSON. */
	int TYPE_LOCATION = 8;
	/** System notice shown in the middle of the chat (e.g. "X joined the group"). */
	int TYPE_SYSTEAM$INFO = 90;
	/** Revoke: as a command the content is a RevokedMeta as JSON; as a row, "message revoked". */
	int TYPE_REVOKE = 91;
}
