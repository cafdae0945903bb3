/*
 * A repository with no calls of its own; create returns a new instance each time.
 */
package com.normeno.app.note.repository.message;

import com.normeno.app.note.contract.message.MessageBaseContract;
import com.normeno.lib.base.BaseRepository;

public class MessageModel extends BaseRepository implements MessageBaseContract.Model {
	public static MessageModel create() {
		return new MessageModel();
	}
}
