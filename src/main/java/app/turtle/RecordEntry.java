package app.turtle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Represents an actual RMS record entry, which is a number (the record's id) and the actual content.
 */

class RecordEntry {
  private int recordId;
  private String text;
  private final RecordStorage storage;

  public RecordEntry(RecordStorage storage, int recordId, String text) {
    this.storage = storage;
    this.recordId = recordId;
    this.text = text;
  }

  /**
   * Reads the layout written by toBytes: a 4-byte int id, then UTF text. On short or malformed
   * data, fields not yet read keep their defaults, id 0 and text null.
   */
  public RecordEntry(RecordStorage storage, byte[] rawData) {
    this.storage = storage;
    ByteArrayInputStream bis = new ByteArrayInputStream(rawData);
    DataInputStream dis = new DataInputStream(bis);
    try {
      recordId = dis.readInt();
      text = dis.readUTF();
    } catch (IOException e) {
      // ignore
    }
  }

  public int getRecordId() {
    return recordId;
  }

  public String getText() {
    return text;
  }

  public byte[] toBytes() {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    try {
      dos.writeInt(recordId);
      dos.writeUTF(text);
    } catch (IOException e) {
      // writeUTF throws for text over 65535 encoded bytes, which then has no bytes.
      return null;
    }
    return bos.toByteArray();
  }
}
