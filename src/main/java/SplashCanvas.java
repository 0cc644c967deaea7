import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable
{

  private int frameInterval;
  private long maxElapsed;
  private long elapsed;
  public static MIDlet midlet;
  private Image splashImage;

  // Marker expected in the first byte of an encrypted payload
  private byte magicByte = 2;
  // RC4 state
  private final byte[] rc4State = new byte[256];
  private int rc4I;
  private int rc4J;
  // SHA-1 state
  private int hashA;
  private int hashB;
  private int hashC;
  private int hashD;
  private int hashE;
  private long byteCount;
  private int bufferLength;
  private byte[] buffer;
  private int[] schedule;
  private static String encodedStrings[];
  public static int checkValues[] = new int[20];
  private int decodeIndex;

  static
  {
    checkValues[0] = 1082946593;
    checkValues[1] = -489070656;
    checkValues[2] = -34455592;
    checkValues[3] = -936686367;
    checkValues[4] = 1712870929;
    checkValues[5] = -1493343829;
    checkValues[6] = 1294977067;
    checkValues[7] = 42595436;
    checkValues[8] = 801647436;
    checkValues[9] = 1289329242;
    checkValues[10] = 465190386;
    checkValues[11] = 1419133068;
    checkValues[12] = 366060804;
    checkValues[13] = -194186204;
    checkValues[14] = 1248204886;
    checkValues[15] = 917370468;
    checkValues[16] = 1885498972;
    checkValues[17] = -230696905;
    checkValues[18] = -400836035;
    checkValues[19] = -777714563;

    String[] ans = new String[3];
    char ac[] = "\u0000\u001aA SG\u0006\u0018=\\O".toCharArray();
    int i = 0;
    for(int j = ac.length; i < j; i++)
    {
      char c = ac[i];
      int i1;
      switch(i % 5)
      {
      case 0: // '\0'
        i1 = 48;
        break;

      case 1: // '\001'
        i1 = 105;
        break;

      case 2: // '\002'
        i1 = 50;
        break;

      case 3: // '\003'
        i1 = 80;
        break;

      default:
        i1 = 53;
        break;
      }
      c ^= i1;
      ac[i] = c;
    }

    String s = new String(ac);
    ac = null;
    System.out.println("good");
    ans[0] = s;

    ac = "c\u001e\n$xW)L".toCharArray();
    i = 0;
    for(int j = ac.length; i < j; i++)
    {
      char c1 = ac[i];
      int i2;
      switch(i % 5)
      {
      case 0: // '\0'
        i2 = 48;
        break;

      case 1: // '\001'
        i2 = 105;
        break;

      case 2: // '\002'
        i2 = 50;
        break;

      case 3: // '\003'
        i2 = 80;
        break;

      default:
        i2 = 53;
        break;
      }
      c1 ^= i2;
      ac[i] = c1;
    }

    s = new String(ac);
    ac = null;
    System.out.println("good");
    ans[1] = s;

    ac = "e\u0018\u0009&|Y_\u00b2".toCharArray();
    i = 0;
    for(int j = ac.length; i < j; i++)
    {
      char c2 = ac[i];
      int i3;
      switch(i % 5)
      {
      case 0: // '\0'
        i3 = 48;
        break;

      case 1: // '\001'
        i3 = 105;
        break;

      case 2: // '\002'
        i3 = 50;
        break;

      case 3: // '\003'
        i3 = 80;
        break;

      default:
        i3 = 53;
        break;
      }
      c2 ^= i3;
      ac[i] = c2;
    }

    s = new String(ac);
    ac = null;
    System.out.println("good");
    ans[2] = s;
    encodedStrings = ans;
  }

  private final void initRc4State(byte[] key)
  {
    // RC4 key scheduling.
    for(int i = 0; i < 256; i++)
      this.rc4State[i] = (byte)i;

    int j = 0;
    for(int i = 0; i < 256; i++)
    {
      j = j + this.rc4State[i] + key[i % key.length] & 255;
      byte saved = this.rc4State[i];
      this.rc4State[i] = this.rc4State[j];
      this.rc4State[j] = saved;
    }

    this.rc4I = 0;
    this.rc4J = 0;
  }

  private final void applyKeystreamInPlace(byte[] buffer, int offset, int length)
  {
    this.applyKeystream(buffer, offset, buffer, offset, length);
  }

  private final void applyKeystream(byte[] inputBuffer, int inputOffset, byte[] outputBuffer, int outputOffset, int length)
  {
    // RC4 PRGA; XOR byte-for-byte in order.
    int i = this.rc4I;
    int j = this.rc4J;

    for(int index = 0; index < length; index++)
    {
      i = i + 1 & 255;
      j = j + this.rc4State[i] & 255;

      byte saved = this.rc4State[i];
      this.rc4State[i] = this.rc4State[j];
      this.rc4State[j] = saved;

      int keyByte = this.rc4State[this.rc4State[i] + this.rc4State[j] & 255] & 255;
      int inputByte = inputBuffer[inputOffset + index] & 255;
      outputBuffer[outputOffset + index] = (byte)(inputByte ^ keyByte);
    }

    this.rc4I = i;
    this.rc4J = j;
  }

  private final void resetDigest()
  {
    // SHA-1 state reset with the standard IV.
    this.hashA = 1732584193;
    this.hashB = -271733879;
    this.hashC = -1732584194;
    this.hashD = 271733878;
    this.hashE = -1009589776;
    this.byteCount = 0L;
    this.bufferLength = 0;
    this.buffer = new byte[64];
    this.schedule = new int[80];
  }

  private final void updateDigest(byte[] data, int offset, int length)
  {
    // SHA-1 streaming update.
    if(this.bufferLength > 0)
    {
      int missing = 64 - this.bufferLength;
      if(length >= missing)
      {
        System.arraycopy(data, offset, this.buffer, this.bufferLength, missing);
        this.processDigestBlock(this.buffer, 0);
        this.bufferLength = 0;
        offset += missing;
        length -= missing;
      }
    }

    while(length >= 64)
    {
      this.processDigestBlock(data, offset);
      offset += 64;
      length -= 64;
    }

    System.arraycopy(data, offset, this.buffer, this.bufferLength, length);
    this.bufferLength += length;
  }

  private final byte[] getDigest()
  {
    byte[] result = new byte[20];
    this.finishDigest(result, 0);
    return result;
  }

  private final void finishDigest(byte[] result, int offset)
  {
    // SHA-1 padding and 20-byte digest output.
    byte[] block = this.buffer;
    if(block != null)
    {
      int index = this.bufferLength;
      long totalBits = this.byteCount + (index << 3);

      block[index++] = -128;
      if(index > 56)
      {
        while(index < 64)
          block[index++] = 0;

        this.processDigestBlock(block, 0);
        index = 0;
      }

      while(index < 56)
        block[index++] = 0;

      writeBigEndian(block, 56, (int)(totalBits >> 32));
      writeBigEndian(block, 60, (int)totalBits);
      this.processDigestBlock(block, 0);

      this.buffer = null;
      this.schedule = null;
    }

    writeBigEndian(result, offset, this.hashA);
    writeBigEndian(result, offset + 4, this.hashB);
    writeBigEndian(result, offset + 8, this.hashC);
    writeBigEndian(result, offset + 12, this.hashD);
    writeBigEndian(result, offset + 16, this.hashE);
  }

  private final void processDigestBlock(byte[] block, int offset)
  {
    // One SHA-1 block compression (80 rounds).
    int[] schedule = this.schedule;

    for(int index = 0; index < 16; index++)
    {
      schedule[index] = block[offset] << 24
        | (block[offset + 1] & 255) << 16
        | (block[offset + 2] & 255) << 8
        | block[offset + 3] & 255;
      offset += 4;
    }

    for(int index = 16; index < 80; index++)
    {
      int value = schedule[index - 3] ^ schedule[index - 8] ^ schedule[index - 14] ^ schedule[index - 16];
      schedule[index] = value << 1 | value >>> 31;
    }

    int a = this.hashA;
    int b = this.hashB;
    int c = this.hashC;
    int d = this.hashD;
    int e = this.hashE;
    int temp;
    int index;

    for(index = 0; index < 20; index++)
    {
      temp = ((a << 5) | (a >>> 27)) + (b & c | ~b & d) + e + schedule[index] + 1518500249;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    for(; index < 40; index++)
    {
      temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + schedule[index] + 1859775393;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }

    while(index < 60)
    {
      temp = ((a << 5) | (a >>> 27)) + (b & c | b & d | c & d) + e + schedule[index] - 1894007588;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
      index++;
    }

    while(index < 80)
    {
      temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + schedule[index] - 899497514;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
      index++;
    }

    this.hashA += a;
    this.hashB += b;
    this.hashC += c;
    this.hashD += d;
    this.hashE += e;
    this.byteCount += 512L;
  }

  private static void writeBigEndian(byte[] buffer, int offset, int value)
  {
    buffer[offset] = (byte)(value >>> 24);
    buffer[offset + 1] = (byte)(value >>> 16);
    buffer[offset + 2] = (byte)(value >>> 8);
    buffer[offset + 3] = (byte)value;
  }


public SplashCanvas()
  {
  }

  /**
   * Stores the MIDlet, loads the decrypted splash image, switches to
   * full screen mode and makes this canvas the current screen.
   */
  public SplashCanvas(MIDlet mdt)
  {
    this.frameInterval = 50;    // 50ms frame tick
    this.maxElapsed = 2000L;    // 2000ms splash duration
    this.elapsed = 0L;
    SplashCanvas.midlet = mdt;
    this.loadImage();
    this.setFullScreenMode(true);
    Display.getDisplay(SplashCanvas.midlet).setCurrent(this);
  }

  public static Displayable getForeignDisplayable()
  {
    Displayable displayable = Display.getDisplay(SplashCanvas.midlet).getCurrent();
    if(displayable == null)
    {
      return null;
    }
    else
    {
      if(displayable instanceof SplashCanvas)
        return null;
      return displayable;
    }
  }

  /**
   * Starts the splash thread.
   */
  public final void startLoop()
  {
    new Thread(this).start();
  }

  /**
   * Runs the splash timer while the canvas is shown, decoding one check
   * value per frame, then hands over to the game screen.
   */
  public final void run()
  {
    while(this.elapsed <= this.maxElapsed)
    {
      if(this.isShown())
      {
        long tickTime = System.currentTimeMillis();
        this.decodeNextCheck();
        this.repaint();
        this.serviceRepaints();
        int requestTime = (int)(System.currentTimeMillis() - tickTime);
        if(requestTime < this.frameInterval)
        {
          try
          {
            Thread.sleep(this.frameInterval - requestTime);
          }
          catch(Exception e)
          {
          }
          this.elapsed += this.frameInterval - requestTime;
        }
        else
          this.elapsed += this.frameInterval;
      }
      else
        Thread.yield();
    }
    this.onFinished();
    try
    {
      this.cycleMidletState();
    }
    catch(Exception ex)
    {
    }
  }

  private final void onFinished()
  {
  }

  /**
   * Loads and decrypts the splash image; exits the MIDlet on failure.
   */
  private final void loadImage()
  {
    try {
      byte[] imageData = this.readDecrypted(unscrambleString("").getClass().getResourceAsStream(unscrambleString(encodedStrings[0])));
      splashImage = Image.createImage(imageData, 0, imageData.length);
    } catch (Exception ex) {
      ex.printStackTrace();
      midlet.notifyDestroyed();
    }
  }

  /**
   * Reads the whole stream, closes it and decrypts it with the key built from the
   * encoded strings. Returns null on any failure.
   */
  public final byte[] readDecrypted(InputStream stream)
  {
    byte[] buffer = new byte[1024];
    byte[] output = null;

    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int readBytes = -1;

      while((readBytes = stream.read(buffer)) > 0)
        out.write(buffer, 0, readBytes);

      byte[] key = new byte[16];
      System.arraycopy(unscrambleString(encodedStrings[2]).getBytes(), 0, key, 0, 8);
      System.arraycopy(unscrambleString(encodedStrings[1]).getBytes(), 0, key, 8, 8);
      output = decryptPayload(key, out.toByteArray());
    }
    catch(Exception e)
    {
    }
    finally
    {
      try
      {
        stream.close();
      }
      catch(Exception closeException)
      {
      }
    }

    return output;
  }

  /**
   * Decodes the next entry of checkValues; called once per frame.
   */
  private final void decodeNextCheck()
  {
    if(this.decodeIndex < SplashCanvas.checkValues.length)
      SplashCanvas.checkValues[this.decodeIndex] = (int)unscrambleString("" + (char)SplashCanvas.checkValues[this.decodeIndex]).charAt(0);
    this.decodeIndex ++;
  }

  /**
   * Releases the MIDlet's screen and shows it again, so a fresh screen
   * is constructed.
   */
  public final void cycleMidletState() throws Exception
  {
    ((Midlet)SplashCanvas.midlet).suspendScreen();
    ((Midlet)SplashCanvas.midlet).resumeScreen();
  }

  /**
   * Draws the splash image centred on a black background.
   */
  protected final void paint(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());

    g.setColor(0xFFFFFF);

    if(this.splashImage != null)
      g.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
  }

  private final byte[] decryptPayload(byte[] key, byte[] payload)
  {
    int length = payload.length;
    if ((length < 36) || payload[0] != this.magicByte) {
      throw new IllegalArgumentException();
    }
    this.resetDigest();
    this.updateDigest(payload, 1, 7);
    this.updateDigest(key, 0, key.length);
    byte[] keyDigest = this.getDigest();
    this.initRc4State(keyDigest);
    byte[] plain = new byte[length - 8];
    this.applyKeystream(payload, 8, plain, 0, length - 8);
    this.resetDigest();
    this.updateDigest(payload, 0, 8);
    this.updateDigest(plain, 0, length - 28);
    byte[] checkDigest = this.getDigest();
    // The last 20 decrypted bytes must match the digest of the rest
    for (int index = 0; index < 20; index++)
    {
      if (checkDigest[index] != plain[length - 28 + index]) {
        throw new IllegalArgumentException();
      }
    }
    int length2 = readBigEndian(plain, 0);
    int checkValue = readBigEndian(plain, 4);
    byte[] result = new byte[length2];
    if (checkValue == -1) {
      System.arraycopy(plain, 8, result, 0, length - 36);
      return result;
    }
    throw new IllegalArgumentException();
  }

  private static int readBigEndian(byte[] buffer, int offset)
  {
    return (buffer[offset] & 0xff) << 24 | (buffer[offset + 1] & 0xff) << 16 | (buffer[offset + 2] & 0xff) << 8 | buffer[offset + 3] & 0xff;
  }


    public static  String unscrambleString(String scrambledString) {

        char[] charArray = new char[scrambledString.length()];
        scrambledString.getChars(0, scrambledString.length(), charArray, 0);

        // Each char is decremented and XORed with its position
        char calcedSalt = 0;
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = (char) (charArray[i] - 1 ^ calcedSalt++);
        }

        return new String(charArray);
    }
}
