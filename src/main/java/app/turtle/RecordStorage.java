package app.turtle;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Simple interface to store and read string data in RMS.
 */

public class RecordStorage {
  private String storeName;

  public RecordStorage(String storeName) {
    this.storeName = storeName;
  }

  /**
   * Reads all the contents of a record store.
   *
   * @return the contents of the record store as a String, or <code>null</code> if the record store cannot be read.
   */

  public String readAll() {
    RecordStore store = null;
    RecordEnumeration enumeration = null;
    StringBuffer buffer = new StringBuffer();
    byte[] rawData;
    try {
      // With false, a missing store throws, so readAll returns null and not an empty string.
      store = RecordStore.openRecordStore(storeName, false);
      // IdComparator orders records by the id stored inside them, so the text is joined in append
      // order and not in RMS record-id order.
      enumeration = store.enumerateRecords(null, new IdComparator(this, null), false);
      while (enumeration.hasNextElement()) {
        rawData = enumeration.nextRecord();
        RecordEntry data = new RecordEntry(this, rawData);
        buffer.append(data.getText());
      }
      store.closeRecordStore();
    } catch (RecordStoreException e) {
      // enumeration is null when the store could not be opened or enumerated.
      if (enumeration != null) enumeration.destroy();
      // store is null when it could not be opened; an opened one is closed again.
      if (store != null) {
        try {
          store.closeRecordStore();
        } catch (RecordStoreException f) {
          // already closed
        }
      }
      return null;
    }
    enumeration.destroy();
    return buffer.toString();
  }

  /**
   * Appends data to a record store. If the record store does not exist, it is created.
   *
   * @param data the data to append as a <code>String</code>
   * @return <code>true</code> if the operation succeeds, <code>false</code> if not.
   */

  public boolean appendRecord(String data) {
    RecordStore store = null;
    try {
      // The store is created on demand and left writable by any suite.
      store = RecordStore.openRecordStore(storeName, true, RecordStore.AUTHMODE_ANY, true);
      int maxId = store.getNextRecordID();
      // The new stored id is one more than the id held in the newest record, and an empty store
      // starts at 0. E.g. next RMS id 5 reads record 4; if that holds id 7, the new id is 8.
      maxId = maxId == 1 ? 0 : new RecordEntry(this, store.getRecord(maxId - 1)).getRecordId() + 1;
      RecordEntry dataObj = new RecordEntry(this, maxId, data);
      byte[] rawData = dataObj.toBytes();
      // null when the text is too long for a record; nothing is written then.
      if (rawData == null) throw new RecordStoreException("Text too long.");
      store.addRecord(rawData, 0, rawData.length);
      store.closeRecordStore();
      return true;
    } catch (RecordStoreException e) {
      // store is null when it could not be opened; an opened one is closed again.
      if (store != null) {
        try {
          store.closeRecordStore();
        } catch (RecordStoreException f) {
          // already closed
        }
      }
      return false;
    }
  }

  /**
   * Rewrites the record store, replacing all existing contents by the given data.
   *
   * @param data the replacement data as a <code>String</code>
   * @return <code>true</code> if the operation succeeds, <code>false</code> if not.
   */

  public boolean overwrite(String data) {
    // A failed delete, e.g. when no store exists yet, is ignored, and the append then writes one
    // record with id 0.
    deleteStore();
    return appendRecord(data);
  }

  /**
   * Deletes the record store.
   *
   * @return <code>true</code> if the operation succeeds, <code>false</code> if not.
   */

  public boolean deleteStore() {
    try {
      RecordStore.deleteRecordStore(storeName);
      return true;
    } catch (RecordStoreException e) {
      return false;
    }
  }
}
