/*
 * Keeps high-score tables in MIDP record stores, one store per race distance. Each public method
 * opens the store named storeName plus the distance, creating it if absent, runs private helpers
 * that work through the shared store and recordIds fields, then closes it, so those helpers only
 * work while a public method has the store open. qualifiesFor tests a time against the table,
 * saveScore checks again and writes the entry, replacing the last entry when the table is full and
 * then re-sorting, and loadEntries decodes every record into a ScoreRecord.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * High-score storage using one RecordStore per race distance. Each record is the name bytes
 * followed by the time and the level, each as a 3-byte big-endian value, and at most 5 records are
 * kept.
 */
public final class RecordCache {

    /**
     * Open store for the current public call; it is replaced on each open and the private helpers
     * read from it.
     */
    public RecordStore store;
    public String storeName = "DragRRecS60";
    /**
     * Record ids in enumeration order, refreshed by listRecordIds through loadTimes; index i here
     * matches index i of the times loadTimes returns.
     */
    public int[] recordIds = null;

    public final boolean saveScore(int distance, long time, String name, int level) {
        boolean val = false;
        try {
            // The store name includes distance, so each race distance has its own table of five.
            store = RecordStore.openRecordStore(storeName + distance, true);
            // The time is checked again against the stored times, so a call that skips
            // qualifiesFor still writes only a qualifying time.
            val = qualifies(loadTimes(), time);
            if (val) {
                // The time is cast to int, and encodeInt24 keeps only its low 24 bits, so times up
                // to 16,777,215 ms are stored intact.
                byte[] data = encodeRecord(name, (int) time, level);
                addRecord(data);
            }
            store.closeRecordStore();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return val;
    }

    private int[] loadTimes() {
        int[] result = null;
        try {
            recordIds = listRecordIds();
            result = new int[recordIds.length];
            for (int i = 0; i < result.length; i++) {
                byte[] data = store.getRecord(recordIds[i]);
                // The time sits in the 3 bytes before the trailing level bytes, so it is read from
                // offsets length-6 to length-4 whatever the name length is.
                int time = decodeInt24(data[data.length - 6], data[data.length - 5], data[data.length - 4]);
                result[i] = time;
            }

        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return result;
    }

    private int[] listRecordIds() {
        int[] result = null;
        try {
            result = new int[store.getNumRecords()];
            // With no filter or comparator, every record is returned in the enumeration's own
            // order, which the sort assumes stays the same between calls.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            int index = 0;
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                result[index++] = id;
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        }
        return result;
    }

    private byte[] encodeRecord(String name, int time, int level) {
        // The name bytes come first with no length prefix; readers recover the name as everything
        // before the last 6 bytes.
        byte[] data = name.getBytes();
        byte[] recData = new byte[data.length + 6];
        for (int i = 0; i < data.length; i++) {
            recData[i] = data[i];
        }
        byte[] timeData = encodeInt24(time);
        for (int i = 0; i < timeData.length; i++) {
            recData[i + data.length] = timeData[i];
        }
        byte[] levelData = encodeInt24(level);
        for (int i = 0; i < levelData.length; i++) {
            recData[i + timeData.length + data.length] = levelData[i];
        }
        return recData;
    }

    private static byte[] encodeInt24(int n) {
        byte[] out = new byte[3];
        // Big-endian split; 70000 (0x011170) gives bytes 1, 17, 112.
        out[0] = (byte) ((n >> 16) & 0xFF);
        out[1] = (byte) ((n >> 8) & 0xFF);
        out[2] = (byte) (n & 0xFF);
        return out;
    }

    /**
     * Loads entries from the persistent store.
     */
    public final ScoreRecord[] loadEntries(int distance) {
        ScoreRecord[] result = null;
        try {
            store = RecordStore.openRecordStore(storeName + distance, true);
            recordIds = listRecordIds();
            result = new ScoreRecord[store.getNumRecords()];
            for (int i = 0; i < recordIds.length; i++) {
                byte[] data = store.getRecord(recordIds[i]);
                int level = decodeInt24(data[data.length - 3], data[data.length - 2], data[data.length - 1]);
                int time = decodeInt24(data[data.length - 6], data[data.length - 5], data[data.length - 4]);
                StringBuffer buf = new StringBuffer();
                // Each byte becomes one char, so the name length is data.length - 6.
                for (int j = 0; j < data.length - 6; j++) {
                    buf.append((char) data[j]);
                }
                String playerName = buf.toString();
                
                
                //Store names and times
                ScoreRecord newRecord = new ScoreRecord(playerName, time, level);
                result[i] = newRecord;
            }
            store.closeRecordStore();

        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int decodeInt24(byte b1, byte b2, byte b3) {
        // Masking with 0xFF stops a negative byte from sign-extending; bytes 1, 17, 112 give back
        // 70000.
        return ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    private boolean qualifies(int[] recordTimes, long clockTime) {
        boolean result = false;
        try {
            // A table with fewer than 5 entries accepts any time; a full one needs a time strictly
            // lower than at least one stored time, so a tie does not qualify.
            if (store.getNumRecords() < 5) {
                result = true;
            } else {
                for (int i = 0; i < recordTimes.length; i++) {
                    if (clockTime < recordTimes[i]) {
                        result = true;
                    }
                }
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Same test as qualifies, but it opens and closes the store itself so it can be called on its
     * own before saveScore.
     */
    public final boolean qualifiesFor(long clockTime,int distance) {
        boolean result = false;
        try {
            store = RecordStore.openRecordStore(storeName + distance, true);
            int[] recordTimes=loadTimes();
            try {
                if (store.getNumRecords() < 5) {
                    result = true;
                } else {
                    for (int i = 0; i < recordTimes.length; i++) {
                        if (clockTime < recordTimes[i]) {
                            result = true;
                        }
                    }
                }
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            }
            store.closeRecordStore();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void addRecord(byte[] data) {
        try {
            // recordIds comes from the loadTimes call made in saveScore just before this.
            if (recordIds.length < 5) {
                store.addRecord(data, 0, data.length);
            } else {
                // After the previous save's sort, the fifth id holds the slowest time, so that
                // entry is the one replaced and the count stays at 5.
                store.deleteRecord(recordIds[4]);
                store.addRecord(data, 0, data.length);
                listRecordIds();
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }


        // The new record gets a fresh id at the end of the enumeration order, so it has to be
        // sorted into place.
        sortRecords();
    }

    private void sortRecords() {
        try {
            int[] times = loadTimes();
            loadTimes();
            byte[] tmpData = null;
            int tmp = 0;
            // Bubble sort: 4 passes fully sort up to 5 entries, which is the most the table holds.
            int noSorts = 4;
            recordIds = listRecordIds();
            for (int k = 0; k < noSorts; k++) {
                for (int i = 0; i < times.length - 1; i++) {
                    // Records are swapped by rewriting the contents of both ids rather than
                    // changing the ids, so enumeration order becomes ascending time; >= also swaps
                    // equal times.
                    if (times[i] >= times[i + 1]) {
                        tmp = times[i];
                        tmpData = store.getRecord(recordIds[i]);
                        byte[] next = store.getRecord(recordIds[i + 1]);
                        store.setRecord(recordIds[i], next, 0, next.length);
                        store.setRecord(recordIds[i + 1], tmpData, 0, tmpData.length);
                        times[i] = times[i + 1];
                        times[i + 1] = tmp;
                    }
                }
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
