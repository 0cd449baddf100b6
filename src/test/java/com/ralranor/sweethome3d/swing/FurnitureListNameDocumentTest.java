/*
 * Checks that the document behind a furniture name field drops dots, slashes and colons from
 * inserted text and keeps the rest.
 */
package com.ralranor.sweethome3d.swing;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

public class FurnitureListNameDocumentTest {
	@Test
	public void typedNameLosesPathAndDotCharacters() {
		JTextField field = new JTextField(new FurnitureListNameDocument(), "", 10);
		field.replaceSelection("a.b/c:d");
		assertEquals("abcd", field.getText());
	}
}
