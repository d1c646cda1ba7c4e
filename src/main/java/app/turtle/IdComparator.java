package app.turtle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders the entries in the RMS by their stored id to get the correct sequence of datasets.
 */

class IdComparator implements RecordComparator {
  private final RecordStorage storage;

  private IdComparator(RecordStorage storage) {
    this.storage = storage;
  }

  /**
   * Only the leading int id of each record is compared. If either record is too short to hold one,
   * the result is PRECEDES whatever the order.
   */
  public int compare(byte[] rawData1, byte[] rawData2) {
    int id1 = -1;
    int id2 = -1;
    try {
      ByteArrayInputStream bis = new ByteArrayInputStream(rawData1);
      DataInputStream dis = new DataInputStream(bis);
      id1 = dis.readInt();
      bis = new ByteArrayInputStream(rawData2);
      dis = new DataInputStream(bis);
      id2 = dis.readInt();
    } catch (IOException e) {
      return PRECEDES;
    }
    if (id1 < id2) return PRECEDES;
    if (id1 > id2) return FOLLOWS;
    return EQUIVALENT;
  }

  /**
   * Gives package classes access to the private constructor; the tag is ignored.
   */
  IdComparator(RecordStorage storage, ConstructorTag tag) {
    this(storage);
  }
}
