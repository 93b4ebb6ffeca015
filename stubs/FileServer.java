/*
 * Stand-in for the file and login server that laog.util.AuthFileMgt talks to, which is outside
 * this project. It listens on port 50001 and answers one query line a connection,
 * "#login#passwd#COMMAND#value#", with a reply line starting with "1:" for yes.
 * Sign-in is a plain stand-in: only the account given on the command line is accepted.
 * The files are really kept in the given folder: LIST, UPLOAD, DOWNLOAD, REMOVE.
 *
 * Run: java stubs/FileServer.java <folder> <login> <password>
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class FileServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubs/FileServer.java <folder> <login> <password>");
            System.exit(1);
        }
        File folder = new File(args[0]);
        folder.mkdirs();
        ServerSocket server = new ServerSocket(50001);
        System.out.println("File server on port 50001 for " + args[1] + " in " + folder);
        while (true) {
            Socket socket = server.accept();
            try {
                serve(socket, folder, args[1], args[2]);
            } catch (Exception e) {
                System.err.println(e);
            }
            socket.close();
        }
    }

    static void serve(Socket socket, File folder, String login, String password) throws Exception {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        // fields: "", login, password, command, value, ""
        String[] query = readLine(in).split("#", -1);
        if (query.length < 6 || !query[1].equals(login) || !query[2].equals(password)) {
            reply(out, "0:access denied");
            return;
        }
        String command = query[3];
        File file = new File(folder, new File(query[4]).getName());
        System.out.println(command + " " + query[4]);
        if (command.equals("CHECKPASSWD")) {
            reply(out, "1:account valid");
        } else if (command.equals("LIST")) {
            reply(out, "1:list follows");
            String[] names = folder.list();
            for (int i = 0; i < names.length; i++) {
                out.write((names[i] + "\n").getBytes());
            }
        } else if (command.equals("UPLOAD")) {
            reply(out, "1:send the file");
            OutputStream fileOut = new FileOutputStream(file);
            copy(in, fileOut);
            fileOut.close();
        } else if (command.equals("DOWNLOAD") && file.isFile()) {
            reply(out, "1:file follows");
            // the client reads the reply line through a buffer before it reads the bytes raw
            Thread.sleep(300);
            InputStream fileIn = new FileInputStream(file);
            copy(fileIn, out);
            fileIn.close();
        } else if (command.equals("REMOVE") && file.delete()) {
            reply(out, "1:removed");
        } else {
            reply(out, "0:" + command + " refused");
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            line.append((char) c);
        }
        return line.toString();
    }

    static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\n").getBytes());
        out.flush();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }
}
