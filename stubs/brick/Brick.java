package brick;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Stand-in for the programmable brick, a device: a program on BlueCove's emulated radio that
 * hosts the radio's registry on loopback, takes the address 0016530A0B0C (named "Brick" in
 * bluecove.emulator.properties) and offers one serial port service on channel 1.
 * It answers GetInputValues with the readings given on its command line, the last one repeated,
 * and prints in words each command it gets and each reading it sends.
 * Usage: java brick.Brick READING...
 */
public class Brick {
    private int[] readings;
    private int next = 0;
    private int[] types = new int[4];
    private int[] modes = new int[4];

    public static void main(String[] args) throws IOException {
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistry", "true");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
        System.setProperty("bluecove.deviceAddress", "0016530A0B0C");
        Brick brick = new Brick();
        brick.readings = new int[args.length];
        for (int i = 0; i < args.length; i++)
            brick.readings[i] = Integer.parseInt(args[i]);
        StreamConnectionNotifier server = (StreamConnectionNotifier) Connector.open(
                "btspp://localhost:" + new UUID(0x1101) + ";name=Brick");
        System.out.println("ready");
        while (true) {
            StreamConnection link = server.acceptAndOpen();
            System.out.println("link opened");
            try {
                brick.serve(link.openInputStream(), link.openOutputStream());
            } catch (IOException e) {
                // The phone went away; wait for the next link.
            }
            link.close();
            System.out.println("link closed");
        }
    }

    /**
     * Reads packets (a two-byte little-endian length, then the command) until the link closes.
     */
    private void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int low = in.read();
            int high = in.read();
            if (low < 0 || high < 0)
                return;
            byte[] p = new byte[low | high << 8];
            for (int n = 0; n < p.length; ) {
                int r = in.read(p, n, p.length - n);
                if (r < 0)
                    return;
                n += r;
            }
            answer(p, out);
        }
    }

    private void answer(byte[] p, OutputStream out) throws IOException {
        int command = (p[0] & 0xFF) << 8 | p[1] & 0xFF;
        switch (command) {
            case 0x0007: {
                int port = p[2];
                int raw = readings.length == 0 ? 0 : readings[Math.min(next++, readings.length - 1)];
                System.out.println("reading " + raw + " from input port " + port);
                byte[] reply = new byte[16];
                reply[0] = 0x02;
                reply[1] = 0x07;
                reply[3] = (byte) port;
                reply[4] = 1;
                reply[6] = (byte) types[port];
                reply[7] = (byte) modes[port];
                reply[8] = (byte) raw;
                reply[9] = (byte) (raw >> 8);
                out.write(new byte[] {16, 0});
                out.write(reply);
                out.flush();
                break;
            }
            case 0x8005:
                types[p[2]] = p[3];
                modes[p[2]] = p[4];
                System.out.println("input port " + p[2] + " set to type " + p[3] + ", mode " + p[4]);
                break;
            case 0x8004:
                System.out.println((p[2] == -1 ? "all motors" : "motor " + p[2])
                        + (p[3] == 0 ? " stopped" : " at power " + p[3]));
                break;
            case 0x8003:
                System.out.println("tone " + ((p[2] & 0xFF) | (p[3] & 0xFF) << 8) + " Hz "
                        + ((p[4] & 0xFF) | (p[5] & 0xFF) << 8) + " ms");
                break;
            case 0x800D:
                System.out.println("keep-alive");
                break;
            default:
                System.out.println("unknown command " + Integer.toHexString(command));
        }
    }
}
