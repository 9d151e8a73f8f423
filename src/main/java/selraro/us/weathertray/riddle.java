/*
 * Counts the numbers from 1 to 999,999 in which no digit appears more than twice, and prints the
 * total.
 */
package selraro.us.weathertray;

public class riddle {
    
    public static boolean sameDigits(String number){
        int max_count = 0;
        for(int i=0;i<=9;i++){
            int current_count = countCharsInString(number, (""+i).charAt(0));
            if(current_count > max_count){
                max_count = current_count;
            }
        }
        // For example, "1122" has a top count of 2 and passes, while "1121" has three 1s and
        // fails.
        if(max_count <= 2){
            return true;
        }
        return false;
    }
    public static int countCharsInString(String str, char c){
        int counter = 0;
        for(int i=0;i<str.length();i++){
            // indexOf jumps to the next match and the loop's i++ steps past it: "1121" with '1'
            // matches at 0, 1 and 3, giving a count of 3.
            int found_index = str.indexOf(""+c, i);
            if(found_index != -1){
                i = found_index;
                counter++;
            }else{
                i = str.length();
            }
        }
        return counter;
    }
    public static void main(String[] args) {
        int two_the_same = 0;
        for(int i=1;i<1000000;i++){
            String number = ""+i;
            if(sameDigits(number)){
                two_the_same++;
            }
        }
        System.out.println("two_the_same: "+two_the_same);
    }
}
