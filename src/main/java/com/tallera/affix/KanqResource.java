/*
 * Marks a Spring Resource as an attachment resource that AffixOperater moves.
 */
package com.tallera.affix;

import org.springframework.core.io.Resource;

public interface KanqResource extends Resource {
}
