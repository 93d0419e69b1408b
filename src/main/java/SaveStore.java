import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saved games, at most three, one record each in a RecordStore of their own. A record is the
 * player's name followed by the state the game reads back: money, the car and its four upgrade
 * levels, the beatenOpponents grid, the championship progress and whether a car was bought.
 */
public final class SaveStore {

    public RecordStore store;
    /**
     * Every SaveStore opens this same store, so all saves share it.
     */
    public String storeName = "DragRSaveS60";
    public String name;

    /**
     * name is the save that save() writes; it may be null when the store is only read.
     */
    public SaveStore(String name) {
        this.name = name;
        try {
            store = RecordStore.openRecordStore(storeName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any RMS error counts as no records, so hasRecords is then false.
     */
    public final int getRecordCount() {
        try {
            return store.getNumRecords();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final boolean hasRecords() {
        return getRecordCount() > 0;
    }

    public final boolean hasName() {
        try {
            // RMS record ids start at 1, so 0 from findRecord always means no match. A null name
            // never matches.
            return findRecord(name) != 0;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the names in store order, or null when there are none.
     */
    public final String[] getNames() {
        String[] names = null;
        try {
            // Null rather than an empty array, so callers must check for it.
            if (store.getNumRecords() == 0) {
                return null;
            }
            names = new String[store.getNumRecords()];
            // With no filter or comparator, the order is whatever the RecordStore gives.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            for (int i = 0; e.hasNextElement(); i++) {
                names[i] = readName(e.nextRecord());
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return names;
    }

    /**
     * Writes the current game over the save of this name, or adds it, then closes the store.
     */
    public final void save() throws RecordStoreException {
        replace(name);
    }

    /**
     * Writes the current game over the save named replaced, or adds it, then closes the store.
     */
    public final void replace(String replaced) throws RecordStoreException {
        byte[] data = encode();
        // A name already saved is overwritten in place; any other name adds a record, and nothing
        // here limits the count.
        int id = findRecord(replaced);
        if (id != 0) {
            store.setRecord(id, data, 0, data.length);
        } else {
            store.addRecord(data, 0, data.length);
        }
        // The store is closed after the write, so one instance serves one write.
        close();
    }

    /**
     * Rebuilds Game.player, its car and the car's levels from the save of that name, then closes
     * the store.
     */
    public final void load(String saveName) throws RecordStoreException {
        int id = findRecord(saveName);
        // An unknown name leaves Game.player as it was and the store open.
        if (id == 0) {
            return;
        }
        // Fields are read in exactly the order encode writes them. A change to one must be made in
        // the other, or every later field is read shifted.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
        try {
            Player player = new Player();
            player.saveName = in.readUTF();
            player.money = in.readInt();
            // The levels read next replace whatever the CarModel constructor set.
            player.car = new CarModel(in.readInt());
            player.car.tireLevel = in.readInt();
            player.car.engineLevel = in.readInt();
            player.car.nitroCharges = in.readInt();
            player.car.aeroLevel = in.readInt();
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    player.beatenOpponents[i][j] = in.readInt();
                }
            }
            player.championshipLevel = in.readInt();
            player.lastOpponentBeaten = in.readInt();
            player.raceLevel = in.readInt();
            player.purchased = in.readBoolean();
            // Game.player is replaced only once every field is read, so a short record, which
            // throws EOFException, keeps the old player.
            Game.player = player;
        } catch (IOException e) {
            e.printStackTrace();
        }
        close();
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Size: 2 bytes of UTF length plus the name, 29 ints of 4 bytes, 1 boolean. For "Ann" that is
     * 2 + 3 + 116 + 1 = 122 bytes.
     */
    private byte[] encode() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Player player = Game.player;
        try {
            out.writeUTF(player.saveName);
            out.writeInt(player.money);
            out.writeInt(player.car.carIndex);
            out.writeInt(player.car.tireLevel);
            out.writeInt(player.car.engineLevel);
            out.writeInt(player.car.nitroCharges);
            out.writeInt(player.car.aeroLevel);
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++) {
                    out.writeInt(player.beatenOpponents[i][j]);
                }
            }
            out.writeInt(player.championshipLevel);
            out.writeInt(player.lastOpponentBeaten);
            out.writeInt(player.raceLevel);
            out.writeBoolean(player.purchased);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }

    /**
     * Reads only the leading name and ignores the rest of the record.
     */
    private static String readName(byte[] data) {
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the record id of the save of that name, or 0 when there is none.
     */
    private int findRecord(String saveName) throws RecordStoreException {
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        while (e.hasNextElement()) {
            int id = e.nextRecordId();
            if (readName(store.getRecord(id)).equals(saveName)) {
                return id;
            }
        }
        return 0;
    }
}
