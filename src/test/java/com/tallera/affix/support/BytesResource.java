package com.tallera.affix.support;

import com.tallera.affix.KanqResource;

import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ByteArrayResource;

/** A caller's upload: text held in memory as a KanqResource.
 */
class BytesResource extends ByteArrayResource implements KanqResource {

	BytesResource(String text) {
		// UTF-8 matches the decoding in read(), so the text compares equal after a round trip.
		super(text.getBytes(StandardCharsets.UTF_8));
	}
}
