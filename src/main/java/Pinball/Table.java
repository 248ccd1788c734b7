package Pinball;

/**
 * Tones and the table's fixed data, in table pixels (128 wide, 320 high).
 */
public class Table {

    // tone frequencies in Hz, a rising scale; updateStatus indexes 0 to a little past 30
    public static int[] freqlist = {
        262,277,294,311,330,349,370,392,415,440,466,494,
        523,554,587,622,659,698,740,784,831,880,932,988,
        1047,1109,1175,1245,1319,1397,1480,1568,1661,1760,1865,1976
    };

    // wall outlines: x,y points joined in turn, -1 ends a line
    public static int[] walls = {
        34,296, 0,276, 0,45, 4,25, 14,11, 30,3, 50,0, 75,0, 95,3, 111,11, 121,25, 125,45, 125,320, -1,
        111,120, 111,314, 125,314, -1,      // launch lane
        111,276, 77,296, -1,                // right guide
        1,268, 17,268, -1,                  // triangle bumpers' bases
        93,266, 109,266, -1
    };

    // triangle bumpers' kicking faces: x1,y1,x2,y2 for (0,240) and (92,238)
    public static int[] kickers = {1,240, 17,268, 109,238, 93,266};

    // flipper pivots (left, right) and their y
    public static int[] flipx = {34,77};
    public static int flipy = 296;
}
