/*
 * Text document that silently drops backslash, slash, colon, asterisk, question mark, double
 * quote, angle brackets, pipe and dot from every inserted string, logging once per dropped
 * character.
 */
package com.ralranor.sweethome3d.swing;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FurnitureListNameDocument extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private Logger log = Logger.getLogger(FurnitureListNameDocument.class.getName());

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String speicialString = new String("\\/:*?\"<>|.");
		String source = str;
		char[] ch = source.toCharArray();
		char[] buf = new char[ch.length];
		int count = 0;
		for(int i=0;i<buf.length;i++){
			if(speicialString.indexOf(ch[i]) >= 0){
				log.log(Level.INFO, "input Special characters when rename furniture list name");
			}
			else{
				buf[count++] = ch[i];
			}
		}
		// Kept characters are packed at the front of buf, so only the first count are inserted; an
		// all-dropped paste inserts an empty string.
		super.insertString(offs, new String(buf, 0, count), a);
	}
}
