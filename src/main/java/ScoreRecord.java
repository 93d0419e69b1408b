/**
 * One high-score entry: the driver's name, the race time in milliseconds and the score, which
 * RecordCache fills with the car's level.
 */
public final class ScoreRecord {
   public String name;
   public int score;
   public int time;

   /**
    * Arguments come time before score, unlike the field order.
    */
   public ScoreRecord(String name, int time, int score) {
      this.name = name;
      this.time = time;
      this.score = score;
   }
}
